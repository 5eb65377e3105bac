/*
 * Compound layout that pairs a play button, a duration label and the wave animation for one
 * recorded clip. The button's observer drives the rest: on start the button is hidden and the
 * animation runs, each progress tick writes the remaining seconds into the label, and on stop the
 * label shows the full duration again, the button returns and the animation stops.
 * setMaxAudioDuration and setAudioPath supply what the button counts and plays.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.util.MediaLauncher;

public class AudioView extends RelativeLayout
{

    int maxDuration;
    ViewHolder views;


    public AudioView(Context context)
    {
        this(context, null);
    }


    public AudioView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public AudioView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.complaint_view_type_audio, this);
        bindViews();
    }


    private void bindViews()
    {
        views = new ViewHolder();
        views.animView = findViewById(R.id.iv_for_move);
        // The measured width is read now, before any layout pass. The animation view applies the
        // value only at its next pre-draw.
        views.animView.setGapBtwLeftAndRight(views.animView.getMeasuredWidth());
        views.timeText = findViewById(R.id.tv_audio_time);
        views.playButton = findViewById(R.id.iv_audio_icon);
        views.playButton.setAudioStateObserver(new AudioPlayBotton.PlayStateObserver() {

            @Override
            public void onProgress(int remainingSec)
            {
                views.timeText.setText(remainingSec + "\"");
            }


            @Override
            public void onPlayStart()
            {
                showAnimation();
            }


            @Override
            public void onPlayStop(int maxRecordTime)
            {
                showTime(maxRecordTime);
            }
        });
    }


    /**
     * 
     * @param sec
     *            按钮视觉上展示的播放时长
     */
    public void setMaxAudioDuration(int sec)
    {
        if (sec <= 0) {
            Log.w(AudioView.class.getSimpleName(), "sec must be bigger than 0");
        }
        else {
            this.maxDuration = sec;
            views.timeText.setText(sec + "\"");
            views.playButton.setMaxAudioDuration(sec);
        }
    }


    public void setAudioPath(String path)
    {
        // getContext() must be an Activity, or the cast throws ClassCastException.
        views.playButton.setRecordFilePath(MediaLauncher.resolvePath((Activity) getContext(), path));
    }


    private void showAnimation()
    {
        views.playButton.setVisibility(View.INVISIBLE);
        views.animView.setVisibility(View.VISIBLE);
        // Runs one second longer than the clip: 5 s gives 6000 ms. showTime stops it when playback
        // ends.
        views.animView.startAnimation((maxDuration + 1) * 1000);
    }


    private void showTime(int maxRecordTime)
    {
        views.timeText.setText(maxRecordTime + "\"");
        views.playButton.setVisibility(View.VISIBLE);
        views.animView.setVisibility(View.INVISIBLE);
        views.animView.stopAnimation();
    }

    private class ViewHolder
    {
        AudioAnimView animView;
        TextView timeText;
        AudioPlayBotton playButton;
    }
}
