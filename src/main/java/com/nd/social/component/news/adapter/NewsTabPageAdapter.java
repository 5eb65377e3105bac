/*
 * ViewPager adapter whose pages are Views supplied by the caller. setData replaces the list and
 * notifies the pager; instantiateItem attaches the view at a position and returns it as the page
 * key, which isViewFromObject compares by identity; destroyItem detaches it.
 */
package com.nd.social.component.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器
 */
public class NewsTabPageAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();

    public void setData(List<View> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to an earlier parent is detached first, because addView rejects a
        // child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
