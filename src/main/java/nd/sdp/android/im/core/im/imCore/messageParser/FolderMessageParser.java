/*
 * Decodes like the file parser and then marks the result as a folder. Encoding is inherited
 * unchanged, so the body itself never records the folder flag.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;

/**
 * 文件夹内的文件：与文件消息相同，内容类型为folder/xml
 */
public class FolderMessageParser extends FileMessageParser {

    @Override
    public FileMessageImpl decodeMessage(String rawMessage) {
        FileMessageImpl message = super.decodeMessage(rawMessage);
        if (message != null) {
            message.setFolder();
        }
        return message;
    }
}
