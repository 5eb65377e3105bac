// Stand-in for the image loader's listener as the store code names it (an older universal-image-loader had it
// here, with a progress call): the 1.9.5 listener plus onLoadingProgress, which the loader never calls.
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    void onLoadingProgress(long totalSize, long downloadSize);
}
