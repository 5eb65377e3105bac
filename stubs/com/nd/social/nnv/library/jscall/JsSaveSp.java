// Stand-in for the vendor's news-view library JS bridge for saved settings (cannot be had): the object the news
// pages' scripts see as "JsSaveSp"; nothing in this code calls it.
package com.nd.social.nnv.library.jscall;

import android.content.Context;

public class JsSaveSp {

    public JsSaveSp(Context context) {
    }
}
