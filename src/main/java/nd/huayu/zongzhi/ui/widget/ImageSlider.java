/*
 * An auto-advancing ad carousel: setImageItems hands the list to a ViewPager adapter, builds one
 * dot per item and, when auto_scroll is on, arms a Handler runnable that moves forward one page
 * every ANIMATE_DELAY ms and wraps back to the first page. The touch listener pauses that runnable
 * during a drag and rebuilds it when the finger lifts, and window attach and detach resume and
 * stop it. handler, animate and mStopSliding are shared by all these paths, so startScroll has to
 * run before anything posts animate. The page-change listener moves the enabled state from the old
 * dot to the new one to mark the current page.
 */
package nd.huayu.zongzhi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.model.Ad;

/**
 * ViewPager实现的轮播图广告自定义视图，既支持自动轮播页面也支持手势滑动切换页面
 */
public class ImageSlider extends RelativeLayout {
    /**
     * Milliseconds between automatic page changes; also the wait before the first change after
     * setup, a touch, or reattaching.
     */
    private static final int ANIMATE_DELAY = 3000;
    private Runnable animate;
    private Handler handler;
    /**
     * Set while the user drags; the runnable checks it and stops reposting itself while it is
     * true.
     */
    private boolean mStopSliding;
    /**
     * Read once from the auto_scroll attribute, defaulting to true; when false, neither
     * setImageItems nor a finger lift starts the timer.
     */
    private boolean mAutoScroll;
    private OnItemClickListener listener;
    private List<Ad> items = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout viewDotGroup;
    /**
     * Index of the page whose dot is enabled, kept in step with the ViewPager by onPageSelected.
     */
    private int currentPosition = 0;
    private Context context;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_image_slider_view, this, true);
        // Read through the theme so a style can supply the default; the TypedArray is recycled as
        // soon as the value is taken.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageSliderView, defStyleAttr, 0);
        mAutoScroll = typedArray.getBoolean(R.styleable.ImageSliderView_auto_scroll, true);
        typedArray.recycle();
        viewDotGroup = findViewById(R.id.ll_dot_group);
        viewPager = findViewById(R.id.image_pager);
        /**
         * 监听触摸事件
         */
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the gesture, so a scrolling parent doesn't
                // steal horizontal swipes from the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    // When the finger lifts, auto sliding is rebuilt and restarted if auto_scroll is on.
                    // An empty list returns early because moveToNext and the dots need at least one item.
                    case MotionEvent.ACTION_UP:
                        if (!mAutoScroll || items == null || items.size() == 0) {
                            return false;
                        }
                        mStopSliding = false;
                        // startScroll only builds a fresh handler and runnable; the postDelayed on
                        // the next line is what sets it running.
                        startScroll(items.size());
                        handler.postDelayed(animate, ANIMATE_DELAY);
                        break;
                    // Only the first move of a drag cancels the pending advance, so the timer
                    // can't turn the page under the finger; later moves skip this because
                    // mStopSliding is already set.
                    case MotionEvent.ACTION_MOVE:
                        if (handler != null && !mStopSliding) {
                            mStopSliding = true;
                            handler.removeCallbacks(animate);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager itself, so swiping keeps
                // working.
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: going from page 2 to page 3 disables dot 2, enables dot 3, then records
                // 3 as current.
                viewDotGroup.getChildAt(currentPosition).setEnabled(false);
                viewDotGroup.getChildAt(position).setEnabled(true);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setImageItems(List<Ad> items) {
        // A second call starts over: the old timer stops and the old dots go.
        if (handler != null) {
            handler.removeCallbacks(animate);
        }
        viewDotGroup.removeAllViews();
        currentPosition = 0;
        this.items = items;
        // Each call builds a new adapter, which takes the listener as it stands at this moment.
        viewPager.setAdapter(new ImageSliderAdapter(context, this,
                this.items, listener));
        if (mAutoScroll) {
            // The list size is fixed into the runnable here, so it wraps at this list's length.
            startScroll(items.size());
            handler.postDelayed(animate, ANIMATE_DELAY);
        }
        // Dots are built after currentPosition is reset to 0, so the first dot is the one enabled.
        addDotView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both handler and animate, after stopping the old runnable. The runnable reposts itself every
     * ANIMATE_DELAY until mStopSliding is set, and size is fixed when this is called.
     */
    public void startScroll(final int size) {
        if (handler != null) {
            handler.removeCallbacks(animate);
        }
        handler = new Handler();
        animate = new Runnable() {
            @Override
            public void run() {
                if (!mStopSliding) {
                    moveToNext(size);
                    handler.postDelayed(animate, ANIMATE_DELAY);
                }
            }
        };
    }

    /**
     * Sliding stops while the slider is off screen and goes on when it is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when no drag is in progress; removing before posting leaves a single pending
        // advance instead of two.
        if (handler != null && !mStopSliding) {
            handler.removeCallbacks(animate);
            handler.postDelayed(animate, ANIMATE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(animate);
        }
        super.onDetachedFromWindow();
    }

    private void addDotView() {
        // Each dot is a 5dp square with an 8dp right margin, and every dot shares this one params
        // object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxFromDp(5),
                pxFromDp(5));
        params.rightMargin = pxFromDp(8);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(context);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.ic_dot_selector);
            dot.setEnabled(false);
            viewDotGroup.addView(dot);
        }
        // An empty list gets no dots, and this guard keeps getChildAt from being used on an empty
        // group.
        if (!items.isEmpty()) {
            viewDotGroup.getChildAt(currentPosition).setEnabled(true);
        }
    }

    /**
     * 移动到下一页
     *
     * @param size size
     */
    private void moveToNext(int size) {
        // Example with size 3: on page 2 the next step goes back to page 0; from page 0 or 1 it
        // smooth-scrolls forward by one.
        if (viewPager.getCurrentItem() == size - 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private int pxFromDp(float dp) {
        // Converts dp to pixels using the display density and truncates; at density 2, 5dp gives
        // 10 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
    }

    /**
     * Keeps the same list reference the slider was given, so getCount and the click callbacks read
     * from that list.
     */
    static class ImageSliderAdapter extends PagerAdapter {
        private Context context;
        private ImageSlider parent;
        private List<Ad> items = new ArrayList<>();
        private OnItemClickListener listener;

        public ImageSliderAdapter(Context context, ImageSlider parent, List<Ad> items,
                                  OnItemClickListener listener) {
            this.context = context;
            this.parent = parent;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing by identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.widget_image_slider_item, container,
                    false);
            final ImageView imageView = view.findViewById(R.id.iv_slider);
            // Loads the ad's pic field into the page image through Glide.
            Glide.with(context).load(items.get(position).pic).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the listener captured when the adapter was built; with none set, a tap
                    // does nothing.
                    if (listener != null) {
                        listener.onItemClick(parent, imageView, position,
                                items.get(position));
                    }
                }
            });

            // The page has to be added to the container here; the pager only keeps the returned
            // object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

    }

    /**
     * Receives the slider, the tapped image view, the page index and that page's ad.
     */
    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position, Ad item);
    }
}
