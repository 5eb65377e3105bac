/*
 * Converts file messages between the first file element of an XML body and FileMessageImpl. All
 * file attributes are read and written through XmlBody. FolderMessageParser reuses this class.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;

/**
 * 文件消息：&lt;file src md5 mime size name/&gt;
 */
public class FileMessageParser implements IMessageParser<FileMessageImpl> {

    @Override
    public FileMessageImpl decodeMessage(String rawMessage) {
        Element element = XmlBody.find(rawMessage, MessageParseHelper.FILE);
        // With no file element this returns null, so the caller keeps the undecoded generic
        // message.
        if (element == null) {
            return null;
        }
        FileMessageImpl message = new FileMessageImpl();
        message.setRawMessage(rawMessage);
        SDPFileImpl file = new SDPFileImpl();
        XmlBody.readFile(element, file);
        message.setFile(file);
        file.setMessage(message);
        return message;
    }

    @Override
    public String encodeMessage(FileMessageImpl message) {
        // A message without a file gives an empty body rather than a file element with no
        // attributes.
        if (message.getFile() == null) {
            return "";
        }
        Document document = XmlBody.newDocument();
        // XmlBody.attr leaves out null or empty fields, so only the known attributes appear.
        XmlBody.writeFile(document.appendElement(MessageParseHelper.FILE), message.getFile());
        return document.toString();
    }
}
