// Stand-in for the vendor photo viewer's video item (com.nd.android.sdp.common.photoviewpager), which cannot be had.
package com.nd.android.sdp.common.photoviewpager.pojo;

public class VideoInfo extends Info {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        final VideoInfo info = new VideoInfo();

        public Builder videoUrl(String url) {
            info.url = url;
            return this;
        }

        public VideoInfo build() {
            return info;
        }
    }
}
