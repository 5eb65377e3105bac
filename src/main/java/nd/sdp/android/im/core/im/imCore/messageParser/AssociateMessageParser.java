/*
 * Converts associate messages to and from XML by delegating both directions to XmlParser, with no
 * checks of its own.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;

public class AssociateMessageParser implements IMessageParser<AssociateMessageImpl> {

    @Override
    public AssociateMessageImpl decodeMessage(String rawMessage) {

        AssociateMessageImpl decodeResult = null;
        // Unlike the article and smiley parsers, the raw text is not stored on the result, and
        // null or empty input goes straight to XmlParser.
        decodeResult = XmlParser.decode(AssociateMessageImpl.class, rawMessage);

        return decodeResult;
    }

    @Override
    public String encodeMessage(AssociateMessageImpl message) {

        return XmlParser.encode(message);
    }



}
