/*
 * Pull-to-refresh web page that tracks its own loading state. It builds the inner Cordova-backed
 * WebView with caching off, a client that updates loadState and isLoadFinish as pages start and
 * finish, and two script bridges. Once setNormal(true) has been called, a finished page load also
 * ends the refresh animation. destroy releases the Cordova side and the WebView.
 */
package com.nd.social.component.news.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nd.org.apache.cordova.engine.SystemWebViewClient;
import com.nd.org.apache.cordova.engine.SystemWebViewEngine;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.social.nnv.library.jscall.JsHttpRequest;
import com.nd.social.nnv.library.jscall.JsSaveSp;

/**
 *      下拉刷新、上拉加载的内嵌webView
 */
public class NewsPullRefreshView extends NewsRefreshWebView{
    private LoadState loadState;
    /** web是否加载完成 */
    private boolean isLoadFinish;
    /** 页面处于正常显示情况 */
    private boolean isNormal = false;

    public NewsPullRefreshView(Context context) {
        super(context);
        init();
    }

    public NewsPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        loadState = LoadState.LOAD_START;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        final Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // With no activity behind the context, no inner view is built.
        if(activity == null)
            return null;

        NewsCordovaWebView webView = createNewsCordovaWebView(activity, attrs);
        // Always loads from the network, so a refresh shows current content.
        webView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getWebView().setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) webView.getCordovaWebView().getEngine()){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                loadState = LoadState.LOADING;
                isLoadFinish = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadState = LoadState.LOAD_FINISH;
                isLoadFinish = true;

                // Without setNormal(true), the refresh header stays until something else completes
                // it.
                if(isNormal)
                    onRefreshComplete();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {

                // Returning false lets the WebView load every link itself instead of passing it
                // elsewhere.
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {
            }
        });

        // Page scripts see these as JsHttpRequest and JsSaveSp, alongside the webView callback
        // added when the view was created.
        webView.getWebView().addJavascriptInterface(new JsHttpRequest(webView.getWebView()), "JsHttpRequest");
        webView.getWebView().addJavascriptInterface(new JsSaveSp(context), "JsSaveSp");

        return webView.getWebView();
    }

    public LoadState getLoadState(){
        return loadState;
    }

    public void destroy(){
        WebView webView = getRefreshableView();
        // Nothing is destroyed when the WebView has no tag. If the tag is a NewsCordovaWebView,
        // its Cordova view is shut down before the WebView.
        if(webView.getTag() != null){
            if(webView.getTag() instanceof NewsCordovaWebView){
                NewsCordovaWebView newsWebView = (NewsCordovaWebView) webView.getTag();
                newsWebView.getCordovaWebView().handleDestroy();
            }
            webView.destroy();
        }
    }

    public boolean isLoadFinish(){
        return isLoadFinish;
    }

    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

    /** 显示下拉刷新的头 */
    public void showRefreshView(){
        this.setRefreshing(false);
    }

    public enum LoadState{
        LOAD_START,LOAD_FINISH,LOADING
    }
}
