// Stand-in for the search-tag platform (vendor code that cannot be had; its tag pages are not part of this app):
// it keeps the config it is given until destroyed.
package com.nd.hy.android.search.tag.config;

import android.content.Context;

public final class EleSearchTagPlatformHelper {

    static EleSearchTagPlatform platform;

    private EleSearchTagPlatformHelper() {
    }

    public static void onInit(Context context, EleSearchTagPlatform config) {
        platform = config;
    }

    public static void afterInit() {
    }

    public static void onDestroy() {
        platform = null;
    }
}
