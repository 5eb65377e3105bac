// Stand-in for the hy platform's log helper (vendor code that cannot be had): android.util.Log with String.format.
package com.nd.hy.android.commons.util;

import android.util.Log;

public final class Ln {

    static final String TAG = "Ln";

    private Ln() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
