// Stand-in for the vendor video recorder (com.nd.android.social.mediaRecorder), which cannot be had (no camera
// here): its screen takes the length to record, in seconds within the options' limits, writes a video file of
// that length's worth of frames and a thumbnail picture, and gives them back as the extra "video_info".
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderFactory {

    static final String EXTRA_OPTION = "option";
    public static final String EXTRA_VIDEO_INFO = "video_info";

    public static void toRecordVideoActivity(Activity activity, RecorderOption option, VideoInfo videoInfo,
                                             int requestCode) {
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class)
                .putExtra(EXTRA_OPTION, option), requestCode);
    }

    public static class RecordVideoActivity extends Activity {
        EditText seconds;
        RecorderOption option;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("录像");
            option = (RecorderOption) getIntent().getSerializableExtra(EXTRA_OPTION);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            seconds = new EditText(this);
            seconds.setHint("时长（秒）");
            seconds.setInputType(InputType.TYPE_CLASS_NUMBER);
            root.addView(seconds);
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record();
                }
            });
            root.addView(done);
            setContentView(root);
        }

        void record() {
            int length;
            try {
                length = Integer.parseInt(seconds.getText().toString());
            } catch (NumberFormatException e) {
                length = 0;
            }
            if (length < option.getMinVideoDuration() || length > option.getMaxVideoDuration()) {
                Toast.makeText(this, option.getMinVideoDuration() + "-" + option.getMaxVideoDuration() + "秒",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            long now = System.currentTimeMillis();
            File video = new File(getCacheDir(), "video_" + now + ".mp4");
            File thumb = new File(getCacheDir(), "video_" + now + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(video);
                try {
                    out.write(new byte[length * 1024]);
                } finally {
                    out.close();
                }
                Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.DKGRAY);
                FileOutputStream thumbOut = new FileOutputStream(thumb);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, thumbOut);
                } finally {
                    thumbOut.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_INFO,
                    new VideoInfo(video.getAbsolutePath(), thumb.getAbsolutePath(), video.length(), length)));
            finish();
        }
    }
}
