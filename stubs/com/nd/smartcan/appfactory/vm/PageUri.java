// Stand-in for the host framework's PageUri (the host cannot be had): a page URL cmp://<component id>/<page>?k=v.
package com.nd.smartcan.appfactory.vm;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageUri {

    private final String pageUrl;
    private final Uri uri;

    public PageUri(String pageUrl) {
        this.pageUrl = pageUrl;
        this.uri = Uri.parse(pageUrl);
    }

    /** The whole URL, query included. */
    public String getPageUrl() {
        return pageUrl;
    }

    /** The component id: the URL's host. */
    public String getPluginId() {
        return uri.getAuthority();
    }

    /** The path after the component id, without the query. */
    public String getPageName() {
        String path = uri.getPath();
        return path == null || path.length() < 1 ? "" : path.substring(1);
    }

    /** The decoded value of a query parameter, or null. */
    public String getParamHaveURLDecoder(String key) {
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }
}
