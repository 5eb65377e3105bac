// Stand-in for the vendor audio recorder dialog (com.nd.android.social.audiorecorder), which cannot be had (no
// microphone here): "开始" starts and "结束" stops a recording, which is written as a WAV file of silence as long as
// the recording lasted (at most the set maximum, in seconds) and handed to the listener.
package com.nd.android.social.audiorecorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.nd.android.social.audiorecorder.bean.AudioInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordDialog extends Dialog {

    public interface IOnRecordDialogResultListener {
        void onRecordDialogResult(AudioInfo info);
    }

    static final int RATE = 8000;

    final Activity activity;
    /** seconds */
    int maxAudioDuration = 60;
    IOnRecordDialogResultListener listener;
    long startedAt = -1;

    public AudioRecordDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setMaxAudioDuration(int maxAudioDuration) {
        this.maxAudioDuration = maxAudioDuration;
    }

    public void setOnRecordDialogResultListener(IOnRecordDialogResultListener listener) {
        this.listener = listener;
    }

    public IOnRecordDialogResultListener getOnRecordDialogResultListener() {
        return listener;
    }

    /** Shows the recorder; the earlier recording, if any, is replaced by a new one. */
    public void show(AudioInfo previous) {
        setTitle("录音");
        final Button button = new Button(getContext());
        button.setText("开始");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startedAt < 0) {
                    startedAt = SystemClock.uptimeMillis();
                    button.setText("结束");
                } else {
                    finishRecording();
                }
            }
        });
        setContentView(button);
        show();
    }

    void finishRecording() {
        int duration = (int) Math.min(SystemClock.uptimeMillis() - startedAt, maxAudioDuration * 1000L);
        startedAt = -1;
        dismiss();
        File file = new File(activity.getCacheDir(), "audio_" + System.currentTimeMillis() + ".wav");
        try {
            writeSilence(file, duration);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onRecordDialogResult(new AudioInfo(file.getAbsolutePath(), duration, file.length()));
        }
    }

    /** 8 kHz, 16-bit mono PCM in a WAV file. */
    static void writeSilence(File file, int millis) throws IOException {
        int dataSize = RATE * millis / 1000 * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataSize).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(dataSize);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header.array());
            out.write(new byte[dataSize]);
        } finally {
            out.close();
        }
    }
}
