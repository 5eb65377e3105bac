// Stand-in for the vendor IM transport's log upload, which cannot be had: writes to android.util.Log.
package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

public final class TransportLogUtils {
    private TransportLogUtils() {
    }

    public static void UploadLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
