// Stand-in for the vendor's common-res StyleUtils (cannot be had): the Activity under a wrapped context.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class StyleUtils {

    private StyleUtils() {
    }

    /** The Activity a context wraps, or null when it wraps none. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
