/*
 * Hosts a tab strip above a ViewPager whose pages are views supplied by the caller. setPagerView
 * gives the views to the pager adapter and registers them in a static map keyed by this instance's
 * toString. MyFragment uses that map to fetch a page view by key and index. Tapping a tab moves
 * the pager, and every page change, whether from a tab or a swipe, goes through updatePager, which
 * marks the tab and tells the listener the old and new views. destroy tears down any pull-refresh
 * pages and drops the map entry, which is what releases the views held by the static map.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.social.component.news.adapter.NewsTabPageAdapter;
import com.nd.social.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含tab与viewPager的
 */
public class NewsPagerView<T extends View> extends LinearLayout {
    private String mThisKey = "";
    /**
     * Static, so fragments rebuilt by the framework can still reach the views; entries stay until
     * destroy removes them.
     */
    private static Map<String, View[]> sMapPagerToRFView = new HashMap<>();

    /** 当前view */
    private View curentPageView;
    /** ViewPage的适配器 */
    private PagerFragmentAdapter pagerAdapter;
    private OnViewPagerChangeListener onViewPagerChangeListener;
    /**
     * Index of the page currently shown. It starts at 0, so the first change reports views[0] as
     * the old view.
     */
    private int currentPager;
    private int lastPos;

    private View[] views;
    private ViewPager viewPager;
    private NewsTabView tabView;
    private Context context;
    private FragmentManager fm;

    public NewsPagerView(Context context) {
        super(context);
        init(context);
    }

    public NewsPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        initView();
    }

    private void initView(){
        inflate(context, R.layout.news_pager_view, this);
        tabView = findViewById(R.id.news_pager_tab);
        viewPager = findViewById(R.id.news_view_pager);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public View[] getFreshViews(){
        return views;
    }

    private MyFragment getMyFragmentInstance(int indexInPager, String key) {
        MyFragment fragment = new MyFragment();
        Bundle b = new Bundle();
        b.putInt("indexInPager", indexInPager);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    public void initFragment(FragmentManager fm){
    }

    public void setTabTitle(String... title) {
        tabView.setTitle(title);
        // The tab listener is attached here, so tab taps move the pager only after titles have
        // been set.
        tabView.setTabSelectedListener(tabSelectedListener);
    }

    public NewsTabView getTabView() {
        return tabView;
    }

    public void setPagerView(View[] views){
        this.views = views;
        // views is stored even when it is null or empty, so updatePager sees that state, but
        // nothing is registered or shown.
        if(views == null || views.length <= 0)
            return;
        mThisKey = this.toString();
        // A second call from the same instance replaces the earlier entry, because the key is
        // unchanged.
        sMapPagerToRFView.put(mThisKey, views);

        List<View> list = new ArrayList<>();
        for(View v : views){
            list.add(v);
        }
        NewsTabPageAdapter adapter = new NewsTabPageAdapter();
        adapter.setData(list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /** tab 改变事件， 来改变viewpage的显示页面 */
    private NewsTabView.OnTabSelectedListener tabSelectedListener = new NewsTabView.OnTabSelectedListener() {

        @Override
        public void onSelected(int pos) {
            viewPager.setCurrentItem(pos);
        }
    };

    /** viewPage切换的监听事件 */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            updatePager(pos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void updatePager(int pos) {
        // Rejects positions past the end; with a missing or empty array nothing changes.
        if (views == null || views.length <= pos) {
            return;
        }
        // The old view is read before currentPager moves, so the listener receives both views.
        View oldView = views[currentPager];
        currentPager = pos;
        curentPageView = views[currentPager];
        tabView.selectTab(currentPager);
        if (onViewPagerChangeListener != null) {

            onViewPagerChangeListener.onPageSelected(currentPager, oldView, curentPageView);
        }
    }

    public View getCurentPageView() {
        return curentPageView;
    }

    public static class MyFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = null;
            Bundle b = getArguments();
            if (b != null) {
                try {
                    int indexInPager = b.getInt("indexInPager", 0);
                    // A missing key or an index out of range throws inside the try and leaves v
                    // null, so the fragment shows nothing.
                    String key = b.getString("key","");
                    View[] views =
                            sMapPagerToRFView.get(key);
                    v = views[indexInPager];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (v != null) {
                //谨防 fragment回收后导致view的parent没有正确释放
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null) {
                    parent.removeView(v);
                }
            }


            return v;
        }
    }

    class PagerFragmentAdapter extends FragmentStatePagerAdapter {
        private List<MyFragment> fragments;


        protected PagerFragmentAdapter() {
            super(null);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                // Failures while restoring saved fragment state are printed and skipped instead of
                // breaking the restore.
                super.restoreState(state, loader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }


    /** 切换页面的监听 */
    public interface OnViewPagerChangeListener<T extends View> {
        /**
         * position is the new index. oldView and newView are the pages at the previous and new
         * index, and they are the same view when the current page is selected again.
         */
        void onPageSelected(int position, T oldView, T newView);
    }

    public void setOnViewPagerChangeListener(OnViewPagerChangeListener onViewPagerChangeListener) {
        this.onViewPagerChangeListener = onViewPagerChangeListener;
    }

    /**
     * 设置滑动事件是否向上传递
     * @param isChildSliding
     */
    public void setCanSliding(boolean isChildSliding){
        if (viewPager != null) {
            // Passing true asks the pager and its parents not to intercept the current gesture, so
            // a child scrolling sideways keeps the touches instead of the pager turning the page.
            viewPager.requestDisallowInterceptTouchEvent(isChildSliding);
        }
    }

    public void destroy(){
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (view instanceof NewsPullRefreshView) {
                    ((NewsPullRefreshView) view).destroy();
                }
            }
        }

        // Removing the entry drops the static map's reference to this pager's views.
        sMapPagerToRFView.remove(mThisKey);
    }

}
