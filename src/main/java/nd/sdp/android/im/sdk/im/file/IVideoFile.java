/*
 * Extends ISDPFile with getters for a video's duration, width, height, encoding and VideoType.
 */
package nd.sdp.android.im.sdk.im.file;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;

/**
 * 视频文件
 */
public interface IVideoFile extends ISDPFile {
    int getDuration();

    int getWidth();

    int getHeight();

    String getEncoding();

    VideoType getVideoType();
}
