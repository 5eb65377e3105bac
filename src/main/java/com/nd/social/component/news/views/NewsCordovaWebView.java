/*
 * Builds a plain WebView with JavaScript and DOM storage enabled, and wraps it in a system engine
 * and a CordovaWebViewImpl.
 */
package com.nd.social.component.news.views;

import android.app.Activity;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.nd.org.apache.cordova.CordovaWebViewImpl;
import com.nd.org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 新闻页的 Cordova 网页：系统 WebView 及其引擎；WebView 以本对象为 tag，供销毁时找回引擎
 */
public class NewsCordovaWebView {

    private final WebView webView;
    private final CordovaWebViewImpl cordovaWebView;

    public NewsCordovaWebView(Activity activity, AttributeSet attrs) {
        webView = new WebView(activity, attrs);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The engine is built around this same WebView, so both getters refer to one rendering
        // view.
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        webView.setTag(this);
    }

    public WebView getWebView() {
        return webView;
    }

    public CordovaWebViewImpl getCordovaWebView() {
        return cordovaWebView;
    }
}
