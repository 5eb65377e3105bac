// Stand-in for the vendor video recorder's options (com.nd.android.social.mediaRecorder), which cannot be had.
package com.nd.android.social.mediaRecorder.internal;

import java.io.Serializable;

public class RecorderOption implements Serializable {

    final int width;
    final int height;
    int minVideoDuration = 1;
    int maxVideoDuration = 60;

    public RecorderOption(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }
}
