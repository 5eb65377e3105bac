// Stand-in for the vendor's news-view library JS bridge for HTTP requests (cannot be had): the object the news
// pages' scripts see as "JsHttpRequest"; nothing in this code calls it.
package com.nd.social.nnv.library.jscall;

import android.webkit.WebView;

public class JsHttpRequest {

    public JsHttpRequest(WebView webView) {
    }
}
