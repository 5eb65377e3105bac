/*
 * Thin wrappers that pass tag, message and optional throwable straight to android.util.Log at info
 * or error level.
 */
package com.dralerio.helper;

import android.util.Log;

public class LogHelper {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
