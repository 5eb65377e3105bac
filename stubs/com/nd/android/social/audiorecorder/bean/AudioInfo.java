// Stand-in for the vendor audio recorder's result (com.nd.android.social.audiorecorder), which cannot be had: a
// recorded file, its length in milliseconds and its size in bytes.
package com.nd.android.social.audiorecorder.bean;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    private final String uri;
    private final int duration;
    private final long size;

    public AudioInfo(String uri, int duration, long size) {
        this.uri = uri;
        this.duration = duration;
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
