/*
 * A video message that exposes its video file and a thumbnail picture.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * 视频消息
 */
public interface IVideoMessage extends ISDPMessage {
    IVideoFile getVideoFile();

    IPictureFile getThumb();
}
