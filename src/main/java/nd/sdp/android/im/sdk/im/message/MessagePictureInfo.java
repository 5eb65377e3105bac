/*
 * File details of a picture, plus width and height, both defaulting to 0.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessagePictureInfo extends MessageFileInfo{
    public int width =0;
    public int height =0;
}
