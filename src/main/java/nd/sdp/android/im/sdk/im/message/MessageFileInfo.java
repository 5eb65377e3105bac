/*
 * Plain holder of the file details passed to message creators. Strings default to empty rather
 * than null, and size defaults to zero.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessageFileInfo {
    /**
     * 文件id
     */
    public String dentryId = "";
    /**
     * 文件路径
     */
    public String path = "";

    /**
     * 文件md5
     */
    public String md5 = "";

    /**
     * 文件mime
     */
    public String mime = "";

    /**
     * 文件名
     */
    public String name = "";

    /**
     * 文件大小
     */
    public long size = 0L;
}
