/*
 * Pull-to-refresh wrapper around a Cordova WebView that lets page script drive the refresh.
 * Pulling down calls the page's startPullDownToRefresh once, and the page's work ends with apply,
 * which closes the header and re-arms the pull. The inner WebView gets a "webView" script object
 * for setting the last-updated label and for telling the owning NewsPagerView when a child inside
 * the page is sliding. Pulls are allowed at the top of the page and within a few pixels of its
 * bottom.
 */
package com.nd.social.component.news.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.social.component.news.events.IEventApplyer;
import com.nd.social.news.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自定义的下拉刷新组件
 */
public class NewsRefreshWebView extends PullToRefreshWebView2 implements IEventApplyer{

    protected static final String WINDOW_OBJ = "webView";
    private NewsPagerView pagerView;
    /**
     * Prevents repeated script calls during one pull; the first pull event sets it and apply
     * clears it.
     */
    private AtomicBoolean refreshTimeFlag = new AtomicBoolean(false);

    public NewsRefreshWebView(Context context) {
        super(context);
        init(context);
    }

    public NewsRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    private void init(Context context){

        setOnPullEventListener(new OnPullEventListener<WebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<WebView> webViewPullToRefreshBase, State state, Mode mode) {
                // Pull events fire on every state change of a pull, so the flag lets only the
                // first one reach the page script.
                if (mode == Mode.PULL_FROM_START) {
                    //只有第一次能通过，直到刷新完成后重置
                    if (refreshTimeFlag.compareAndSet(false, true)) {
                        getRefreshableView().loadUrl("javascript:startPullDownToRefresh();");
                    }
                }
            }
        });
        // Both ends can be pulled. Labels are set separately for the start header and the end
        // footer, and the refreshing label goes on both.
        setMode(Mode.BOTH);
        getLoadingLayoutProxy(true, false).setPullLabel(context.getResources().getText(R.string.news_pull_label));
        getLoadingLayoutProxy(true, false).setReleaseLabel(context.getResources().getText(R.string.news_pull_release_label));
        getLoadingLayoutProxy(true, true).setRefreshingLabel(context.getResources().getText(R.string.news_pull_loading_label));

        getLoadingLayoutProxy(false, true).setPullLabel(context.getResources().getText(R.string.news_pull_from_bottom_label));
        getLoadingLayoutProxy(false, true).setReleaseLabel(context.getResources().getText(R.string.news_pull_release_label));
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return createNewsCordovaWebView(context, attrs).getWebView();
    }

    protected NewsCordovaWebView createNewsCordovaWebView(Context context, AttributeSet attrs) {
        final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if(activity == null)
            return null;

        NewsCordovaWebView webView = new NewsCordovaWebView(activity, attrs);

        webView.getWebView().setId(R.id.webview);
        webView.getWebView().addJavascriptInterface(new WebViewCallback(), WINDOW_OBJ);

        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        WebView webView = getRefreshableView();

        // Pulling down is allowed only when the page is scrolled to the very top.
        return webView.getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView webView = getRefreshableView();
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remaining distance is the scaled content height minus the bottom of the visible
            // area. For example, content 1000 at scale 2 gives 2000; view height 800 with scrollY
            // 1195 leaves 5, which is within the 10px slack, so a pull is allowed.
            result = Float.compare(webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()), 10.0f);
        } else {
            // On older versions one content pixel is trimmed and no slack is allowed.
            result = Float.compare((webView.getContentHeight() - 1) * webView.getScale() - (webView.getHeight() + webView.getScrollY()), 0f);
        }
        return result <= 0;
    }

    @Override
    public void apply(Object params) {
        // Null params leave the refresh running and the flag set.
        if(params != null){
            onRefreshComplete();
            refreshTimeFlag.set(false);
        }
    }

    public void setPagerView(NewsPagerView pagerView) {
        this.pagerView = pagerView;
    }

    public class WebViewCallback{

        @JavascriptInterface
        public void setRefreshTime(final String refreshTime) {
            // Script bridge calls arrive off the UI thread, so the label is updated through post.
            post(new Runnable() {
                @Override
                public void run() {
                    getLoadingLayoutProxy(true, false).setLastUpdatedLabel(refreshTime);

                }
            });
        }

        @JavascriptInterface
        public void isChildSliding(boolean isChildSliding) {
            if(pagerView != null)
                pagerView.setCanSliding(isChildSliding);
        }
    }
}
