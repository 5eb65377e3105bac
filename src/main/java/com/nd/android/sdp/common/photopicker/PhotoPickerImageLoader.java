/*
 * Returns the process-wide ImageLoader singleton. It initialises the loader with the default
 * configuration from the application context only when nothing has initialised it yet, so an
 * earlier configuration, such as the one StoreComponent sets, is kept.
 */
package com.nd.android.sdp.common.photopicker;

import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 选图用的 ImageLoader, 取用时保证已初始化
 */
public class PhotoPickerImageLoader {

    public static ImageLoader getInstance() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppFactory.instance().getApplicationContext()));
        }
        return loader;
    }
}
