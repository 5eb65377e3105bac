/*
 * Image button that plays the file at recordFilePath through the shared RecordPlayerManager and
 * counts the playback time down with a Handler. A press while idle starts playback and, only if
 * playback starts, a countdown of message 5 ticks one second apart. A press while playing stops
 * the player and resets the countdown. When the countdown runs out, the button reports the stop
 * and destroys the player. state, 0 or 1, decides what the next press does.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nd.android.social.audiorecorder.util.RecordPlayerManager;

public class AudioPlayBotton extends ImageView
{
    public PlayStateObserver stateObserver;
    private String recordFilePath;
    private int maxDuration;// 秒
    /**
     * Counts down from maxDuration * 1000; set by setMaxAudioDuration and stopPlayback, and
     * refilled by startTimer once used up.
     */
    private int remainingMillis;// 剩余时长
    private int tickInterval = 1000;
    private int state = 0;// 0未播放，1边播放边显示动态图
    RecordPlayerManager playerManager = RecordPlayerManager.getInstance();
    private Handler handler;


    public AudioPlayBotton(Context context)
    {
        this(context, null);
    }


    public AudioPlayBotton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public AudioPlayBotton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // This callback only logs, so the countdown, not the player, ends the playing state.
        playerManager.setOnAudioEnd(new RecordPlayerManager.IOnAudioEnd() {

            @Override
            public void onAudioEnd(String audioPath)
            {
                Log.e(AudioPlayBotton.class.getSimpleName(), "==onAudioEnd==");
            }
        });
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what) {
                    case 5:// 倒计时
                        // With maxDuration 3, the ticks leave 2000, 1000 and 0, reporting 2 and
                        // then 1, and finally onPlayStop(3). A remainder shorter than one tick is
                        // waited out without a report.
                        remainingMillis -= tickInterval;
                        if (remainingMillis <= 0) { // 播放已完成
                            setState(0);
                            if (stateObserver != null) stateObserver.onPlayStop(maxDuration);
                            // 播放完成，销毁播放器
                            playerManager.destroyMusic();
                        }
                        else if (remainingMillis < tickInterval) {
                            sendEmptyMessageDelayed(5, remainingMillis);
                        }
                        else {
                            if (stateObserver != null) {
                                stateObserver.onProgress(remainingMillis / 1000);
                            }
                            sendEmptyMessageDelayed(5, tickInterval);
                        }
                        break;
                }
            }
        };
    }


    private void startTimer()
    {
        // After a countdown has run out, remainingMillis is 0 or less and is refilled here. With
        // no duration set, it stays 0, and the first tick stops playback with onPlayStop(0).
        if (remainingMillis <= 0) remainingMillis = maxDuration * 1000;
        handler.sendEmptyMessageDelayed(5, tickInterval);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(AudioPlayBotton.class.getSimpleName(), "ACTION_DOWN");
                // ACTION_DOWN toggles the state: when idle it starts playback and, if it plays, the
                // countdown, and during playback it stops.
                if (state == 0) {
                    startPlayback();
                    if (state == 1) startTimer();
                }
                else if (state == 1) {
                    // 播放过程中点击则结束播放
                    stopPlayback();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(AudioPlayBotton.class.getSimpleName(), "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.e(AudioPlayBotton.class.getSimpleName(), "ACTION_UP");
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * @return the recordFilePath
     */
    public String getRecordFilePath()
    {
        return recordFilePath;
    }


    /**
     * @param recordFilePath
     *            the recordFilePath to set
     */
    public void setRecordFilePath(String recordFilePath)
    {
        this.recordFilePath = recordFilePath;
    }


    /**
     * 
     * @param sec
     *            按钮视觉上展示的播放时长
     */
    public void setMaxAudioDuration(int sec)
    {
        if (sec <= 0) {
            Log.w(AudioPlayBotton.class.getSimpleName(), "sec must be bigger than 0");
        }
        else {
            this.maxDuration = sec;
            remainingMillis = sec * 1000;
        }
    }


    /**
     * 开始播放
     */

    private void startPlayback()
    {
        // State changes, and the observer hears of the start, only when playMusic reports success.
        playerManager = RecordPlayerManager.getInstance();
        boolean suc = playerManager.playMusic(recordFilePath);
        if (suc) {
            if (stateObserver != null) stateObserver.onPlayStart();
            setState(1);
        }
    }


    /**
     * 结束播放
     */
    private void stopPlayback()
    {
        playerManager.stopMusic();
        // Removing the pending message 5 halts the countdown, so no late tick reports progress or
        // stops playback a second time.
        handler.removeMessages(5);
        remainingMillis = maxDuration * 1000;
        if (stateObserver != null) stateObserver.onPlayStop(maxDuration);
        setState(0);

    }


    private void setState(int state)
    {
        if (state != this.state) {
            this.state = state;
            switch (this.state) {
                case 0:
                    break;
                case 1:

                    break;
            }
        }
    }

    public interface PlayStateObserver
    {
        void onPlayStart();

        void onProgress(int remainingSec);

        void onPlayStop(int durationSec);
    }

    /**
     * 设置播放状态监听
     * 
     * @param audioStateObserver
     */
    public void setAudioStateObserver(PlayStateObserver audioStateObserver)
    {
        this.stateObserver = audioStateObserver;
    }

}
