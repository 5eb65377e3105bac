// Stand-in for the vendor framework's logger (the framework cannot be had): writes to the Android log.
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
