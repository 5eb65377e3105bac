// Stand-in for Cordova's system web-view client, repackaged by the vendor (cannot be had: Cordova on Maven Central
// starts at v10, which needs AndroidX): a WebViewClient bound to its engine.
package com.nd.org.apache.cordova.engine;

import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
