/*
 * WebView that forwards every scroll-position change to one optional listener, passing the new and
 * previous offsets in the same order the framework gives them to onScrollChanged.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView
 */
public class ObservableWebView extends WebView {

    public interface IOnWebViewScroll {
        void onScroll(int curX, int curY, int oldX, int oldY);
    }

    /**
     * Single listener slot: setting a new listener replaces the old one, and setting null turns
     * forwarding off.
     */
    private IOnWebViewScroll mListener;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebviewScrollListener(IOnWebViewScroll listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so WebView's own scroll handling is done before the listener hears
        // about the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(l, t, oldl, oldt);
        }
    }
}
