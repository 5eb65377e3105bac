// Stand-in for the vendor's news-view library DisplayUtil (cannot be had): dp to pixels.
package com.nd.social.nnv.library.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
