// Stand-in for Cordova's system web-view engine, repackaged by the vendor (cannot be had: Cordova on Maven Central
// starts at v10, which needs AndroidX): the engine over one WebView; destroying it blanks the page.
package com.nd.org.apache.cordova.engine;

import android.webkit.WebView;

public class SystemWebViewEngine {

    private final WebView webView;

    public SystemWebViewEngine(WebView webView) {
        this.webView = webView;
    }

    public WebView getView() {
        return webView;
    }

    public void destroy() {
        // Only blanks the page; Cordova's engine destroys the WebView.
        webView.loadUrl("about:blank");
    }
}
