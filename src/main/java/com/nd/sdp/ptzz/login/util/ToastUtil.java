/*
 * Shows short messages through one shared Toast created lazily from the application context, so
 * each new message rewrites the same toast instead of queuing another. The show overloads fill in
 * defaults (short duration, bottom gravity, 64 dp offset) and funnel into show(CharSequence, int,
 * int, int). Resource ids are resolved to text first, and showToast picks an exception's message
 * or a fallback string.
 */
package com.nd.sdp.ptzz.login.util;

import android.view.Gravity;
import android.widget.Toast;

import com.nd.sdp.ptzz.login.R;
import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtil {
    /**
     * Created on first use and then reused; null until the application context is available.
     */
    private static Toast mToast = null;

    private static Toast createToast() {
        if (null != mToast)
            return mToast;

        // Returns null while no application context exists, and show then does nothing.
        if (AppFactory.instance().getApplicationContext() != null) {
            mToast = Toast.makeText(AppFactory.instance().getApplicationContext(), "",
                    Toast.LENGTH_SHORT);
            return mToast;
        }
        return null;
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 64);
    }

    public static void show(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT, Gravity.BOTTOM, 64);
    }

    public static void show(int resId, int duration) {
        show(resId, duration, Gravity.BOTTOM, 64);
    }

    public static void show(CharSequence msg, int duration) {
        show(msg, duration, Gravity.BOTTOM, 64);
    }

    public static void show(int resId, int gravity, int yOffset) {
        show(resId, Toast.LENGTH_SHORT, gravity, yOffset);
    }

    public static void show(CharSequence msg, int gravity, int yOffset) {
        show(msg, Toast.LENGTH_SHORT, gravity, yOffset);
    }

    /**
     * The resource id is looked up on each call; nothing is shown without an application context.
     */
    public static void show(int resId, int duration, int gravity, int yOffset) {
        if (AppFactory.instance().getApplicationContext() != null) {
            String str = AppFactory.instance().getApplicationContext().getString(resId);
            show(str, duration, gravity, yOffset);
        }
    }

    public static void show(CharSequence msg, int duration, int gravity, int yOffset) {
        // Null or empty text is ignored, so a blank message never replaces the current toast.
        if (msg == null || msg.length() <= 0) {
            return;
        }

        Toast toast = createToast();
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(duration);
            // A non-zero yOffset is converted with DisplayUtil.dip2px before being applied as the
            // pixel offset, and 0 skips the conversion.
            if (yOffset != 0) {
                int yOffsetDp = DisplayUtil.dip2px(AppFactory.instance().getApplicationContext(), yOffset);
                // CENTER_HORIZONTAL is always OR-ed in, so callers choose only the vertical
                // placement.
                toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yOffsetDp);
            } else {
                toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            toast.show();
        }
    }

    public static void showToast(Exception e) {
        showToast(e, R.string.ptzz_login_network_unavailable);
    }

    public static void showToast(Exception e, Integer defaultMsgId) {
        // A message of only whitespace counts as missing, and the fallback resource is shown
        // instead.
        if (e != null && e.getMessage() != null && e.getMessage().trim().length() > 0) {
            ToastUtil.show(e.getMessage());
        } else if (defaultMsgId != null) {
            ToastUtil.show(defaultMsgId);
        }
    }

    public static void showToast(String msg) {
        // Delegates with the default duration and placement; null or empty text shows nothing.
        ToastUtil.show(msg);
    }
}
