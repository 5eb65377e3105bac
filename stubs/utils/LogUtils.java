// Stand-in for the vendor's shared log helper (its library cannot be had): writes to the Android log.
package utils;

import android.util.Log;

public class LogUtils {

    public static void log(String message) {
        Log.d("LogUtils", String.valueOf(message));
    }
}
