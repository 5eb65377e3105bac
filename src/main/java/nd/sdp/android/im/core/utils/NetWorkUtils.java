/*
 * Reports whether the device has a connected active network.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvaiable(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
