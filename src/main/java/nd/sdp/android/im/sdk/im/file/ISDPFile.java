/*
 * Contract for a file attached to a message. It exposes name, remote url and md5 (both settable),
 * paths, mime type, size and transfer progress. It can also start a download or give the file
 * being transmitted, both of which may fail with IMException.
 */
package nd.sdp.android.im.sdk.im.file;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;

/**
 * 消息文件
 */
public interface ISDPFile {
    String getName();

    String getUrl();

    void setUrl(String url);

    String getMd5();

    void setMd5(String md5);

    String getPath();

    String getLocalPath();

    String getMimeType();

    long getFilesize();

    long getTransmitBytes();

    double getTransmitProgress();

    void download() throws IMException;

    File getTransmitFile() throws IMException;
}
