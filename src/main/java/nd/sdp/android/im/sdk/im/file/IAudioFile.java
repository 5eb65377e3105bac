/*
 * An audio file that adds a duration to the common message-file accessors.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * 语音文件
 */
public interface IAudioFile extends ISDPFile {
    int getDuration();
}
