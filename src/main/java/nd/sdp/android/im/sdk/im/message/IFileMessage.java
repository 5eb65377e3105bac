/*
 * A file message that gives access to its attached ISDPFile.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * 文件消息
 */
public interface IFileMessage extends ISDPMessage {
    ISDPFile getFile();
}
