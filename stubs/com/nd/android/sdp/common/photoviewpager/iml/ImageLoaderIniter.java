// Stand-in for the vendor photo viewer's image-loader set-up (com.nd.android.sdp.common.photoviewpager), which
// cannot be had: it initialises the real Universal Image Loader once with its defaults.
package com.nd.android.sdp.common.photoviewpager.iml;

import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public enum ImageLoaderIniter {
    INSTANCE;

    public void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(
                    AppFactory.instance().getApplicationContext()));
        }
    }
}
