/*
 * Decodes smiley messages from XML through XmlParser and records the raw text on the result.
 * Encoding re-serializes the object through XmlParser instead of returning that stored text.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;

public class SmileyMessageParser implements IMessageParser<SmileyMessageImpl> {

    @Override
    public SmileyMessageImpl decodeMessage(String rawMessage) {

        SmileyMessageImpl smileyMessageImpl = null;
        // There is no early return for null or empty input; it is passed straight to XmlParser.
        smileyMessageImpl = XmlParser.decode(SmileyMessageImpl.class, rawMessage);
        if (smileyMessageImpl != null) {
            // Only a successful decode gets the raw text attached.
            smileyMessageImpl.setRawMessage(rawMessage);
        }

        return smileyMessageImpl;
    }

    @Override
    public String encodeMessage(SmileyMessageImpl message) {

        return XmlParser.encode(message);
    }



}
