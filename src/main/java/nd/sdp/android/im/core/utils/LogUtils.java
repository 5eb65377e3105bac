/*
 * A debug log helper; a null message is logged as the text "null".
 */
package nd.sdp.android.im.core.utils;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
