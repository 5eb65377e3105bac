/*
 * Audio file for a message. It adds a duration to the shared file behaviour and reports AUDIO as
 * its content type. The duration stays 0 until it is set.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

/**
 * 语音文件类，时长单位为秒
 */
public class AudioFileImpl extends SDPFileImpl implements IAudioFile {
    private int mDuration;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.AUDIO;
    }
}
