/*
 * Decodes article messages by mapping their XML onto ArticleMessageImpl through XmlParser and
 * keeps the raw text on the result, which encoding later hands back as is.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;

public class ArticleMessageParser implements IMessageParser<ArticleMessageImpl> {
    private static final String ARTICLE = "article";
    private static final String TITLE = "title";
    private static final String ITEM = "item";
    private static final String HREF = "data-href";
    private static final String SUBTITLE = "subtitle";
    private static final String SUMMARY = "summary";

    @Override
    public ArticleMessageImpl decodeMessage(String rawMessage) {
        // Null or empty input returns null without calling the XML decoder.
        if (TextUtils.isEmpty(rawMessage)) {
            return null;
        }

        ArticleMessageImpl msg = XmlParser.decode(ArticleMessageImpl.class, rawMessage);
        if (msg != null) {
            // The raw text is stored so encodeMessage can return it. A failed decode (null) is
            // returned without it.
            msg.setRawMessage(rawMessage);
        }

        return msg;
    }

    @Override
    public String encodeMessage(ArticleMessageImpl message) {
        // Encoding does not serialize fields through XmlParser; it returns the message's raw text,
        // and a null message gives an empty string.
        return message == null ? "" : message.getRawMessage();
    }

}
