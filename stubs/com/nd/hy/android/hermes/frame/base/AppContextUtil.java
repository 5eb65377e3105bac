// Stand-in for the hermes frame's context holder (vendor code that cannot be had): keeps the app context.
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;

public final class AppContextUtil {

    private static Context context;

    private AppContextUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setIsReady(boolean isReady) {
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
