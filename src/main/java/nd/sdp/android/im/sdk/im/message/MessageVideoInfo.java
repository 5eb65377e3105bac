/*
 * File details of a video, plus duration, dimensions and a short-video flag.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessageVideoInfo extends MessageFileInfo {
    public int duration = 0;
    public int width = 0;
    public int height = 0;
    public boolean isShort = false;
}
