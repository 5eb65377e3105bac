/*
 * Converts link messages between LinkMessageImpl and a link element that holds text attributes and
 * an optional nested img. Decoding turns empty attributes into null. Encoding leaves out null or
 * empty fields, so an empty field survives a round trip as null. The picture goes through the
 * shared XmlBody picture reader and writer.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;

/**
 * 链接消息：&lt;link url pc-url title summary from&gt;[&lt;img .../&gt;]&lt;/link&gt;
 */
public class LinkMessageParser implements IMessageParser<LinkMessageImpl> {
    private static final String LINK = "link";
    private static final String URL = "url";
    private static final String PC_URL = "pc-url";
    private static final String TITLE = "title";
    private static final String SUMMARY = "summary";
    private static final String FROM = "from";

    @Override
    public LinkMessageImpl decodeMessage(String rawMessage) {
        Element link = XmlBody.find(rawMessage, LINK);
        // With no link element this returns null, and the caller keeps the generic message.
        if (link == null) {
            return null;
        }
        LinkMessageImpl message = new LinkMessageImpl();
        message.setRawMessage(rawMessage);
        // jsoup reads a missing attribute as an empty string, and emptyToNull stores that as null.
        message.setUrl(XmlBody.emptyToNull(link.attr(URL)));
        message.setPcUrl(XmlBody.emptyToNull(link.attr(PC_URL)));
        message.setTitle(XmlBody.emptyToNull(link.attr(TITLE)));
        message.setSummary(XmlBody.emptyToNull(link.attr(SUMMARY)));
        message.setFrom(XmlBody.emptyToNull(link.attr(FROM)));
        // getElementsByTag searches all descendants, so the first img anywhere under the link is
        // used and any others are ignored.
        Element img = link.getElementsByTag(MessageParseHelper.IMG).first();
        if (img != null) {
            message.setPictureFile(XmlBody.readPicture(img));
        }
        return message;
    }

    @Override
    public String encodeMessage(LinkMessageImpl message) {
        Document document = XmlBody.newDocument();
        Element link = document.appendElement(LINK);
        // Each field is skipped when null or empty, so a link with no fields encodes as a bare
        // link element.
        XmlBody.attr(link, URL, message.getUrl());
        XmlBody.attr(link, PC_URL, message.getPcUrl());
        XmlBody.attr(link, TITLE, message.getTitle());
        XmlBody.attr(link, SUMMARY, message.getSummary());
        XmlBody.attr(link, FROM, message.getFrom());
        if (message.getPictureFile() != null) {
            XmlBody.writePicture(link, message.getPictureFile());
        }
        return document.toString();
    }
}
