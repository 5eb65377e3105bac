// Stand-in for the vendor video recorder's result (com.nd.android.social.mediaRecorder), which cannot be had: a
// recorded video file, its thumbnail, size in bytes and length in seconds.
package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private final String videoFilePath;
    private final String videoThumbImgPath;
    private final long videoSize;
    private final int duration;

    public VideoInfo(String videoFilePath, String videoThumbImgPath, long videoSize, int duration) {
        this.videoFilePath = videoFilePath;
        this.videoThumbImgPath = videoThumbImgPath;
        this.videoSize = videoSize;
        this.duration = duration;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getVideoThumbImgPath() {
        return videoThumbImgPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }
}
