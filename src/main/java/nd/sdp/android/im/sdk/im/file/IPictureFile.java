/*
 * A picture file that adds width and height to the common message-file accessors.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * 图片文件
 */
public interface IPictureFile extends ISDPFile {
    int getWidth();

    int getHeight();
}
