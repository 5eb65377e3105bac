/*
 * Converts picture messages between PictureMessageImpl and a div that wraps an img. The img
 * attributes go through the XmlBody picture helpers. The div's compressed attribute is kept as the
 * inverse of the picture's text full-image flag.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;

/**
 * 图片消息：&lt;div [compressed]&gt;&lt;img .../&gt;&lt;/div&gt;，compressed 表示是否非原图
 */
public class PictureMessageParser implements IMessageParser<PictureMessageImpl> {
    private static final String DIV = "div";

    @Override
    public PictureMessageImpl decodeMessage(String rawMessage) {
        // The first img anywhere in the body is used, whether or not it sits inside a div.
        Element img = XmlBody.find(rawMessage, MessageParseHelper.IMG);
        if (img == null) {
            return null;
        }
        PictureMessageImpl message = new PictureMessageImpl();
        message.setRawMessage(rawMessage);
        PictureFileImpl picture = XmlBody.readPicture(img);
        Element div = img.parent();
        // The flag is inverted and stored as text: compressed="true" gives "false", and any value
        // that is not true (ignoring case) gives "true". Without the attribute, the flag is left
        // as it was.
        if (div != null && div.hasAttr(MessageParseHelper.COMPRESSED)) {
            picture.setIsFullImage(String.valueOf(!Boolean.parseBoolean(div.attr(MessageParseHelper.COMPRESSED))));
        }
        message.setFile(picture);
        picture.setMessage(message);
        return message;
    }

    @Override
    public String encodeMessage(PictureMessageImpl message) {
        // Only the original picture is encoded; when it is missing the body is an empty string.
        PictureFileImpl picture = message.getOriPicture();
        if (picture == null) {
            return "";
        }
        Document document = XmlBody.newDocument();
        Element div = document.appendElement(DIV);
        // The compressed attribute is written only when the full-image flag is set, inverted the
        // same way: "true" becomes compressed="false".
        if (picture.getIsFullImage() != null) {
            div.attr(MessageParseHelper.COMPRESSED, String.valueOf(!Boolean.parseBoolean(picture.getIsFullImage())));
        }
        XmlBody.writePicture(div, picture);
        return document.toString();
    }
}
