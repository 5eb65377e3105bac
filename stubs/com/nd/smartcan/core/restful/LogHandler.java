// Stand-in for the vendor framework's log helper (the framework cannot be had): writes to the Android log.
package com.nd.smartcan.core.restful;

import android.util.Log;

public class LogHandler {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
