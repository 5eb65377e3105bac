// Stand-in for the vendor audio player (com.nd.android.social.audiorecorder), which cannot be had: it plays a local
// or remote audio file through the platform MediaPlayer and tells when it ends.
package com.nd.android.social.audiorecorder.util;

import android.media.MediaPlayer;

public class RecordPlayerManager {

    public interface IOnAudioEnd {
        void onAudioEnd(String path);
    }

    private static final RecordPlayerManager INSTANCE = new RecordPlayerManager();

    MediaPlayer player;
    String playing;
    IOnAudioEnd onAudioEnd;

    public static RecordPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
        this.onAudioEnd = onAudioEnd;
    }

    /** Starts the file; false when it cannot be played. */
    public boolean playMusic(String path) {
        stopMusic();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    String ended = playing;
                    destroyMusic();
                    if (onAudioEnd != null) {
                        onAudioEnd.onAudioEnd(ended);
                    }
                }
            });
            player.prepare();
            player.start();
            playing = path;
            return true;
        } catch (Exception e) {
            destroyMusic();
            return false;
        }
    }

    public String getPlaying() {
        return playing;
    }

    public void stopMusic() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        destroyMusic();
    }

    public void destroyMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }
}
