/*
 * Keeps a box message's body unchanged in both directions. Decoding only reads two attributes from
 * the first box element.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.jsoup.nodes.Element;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * 盒子（卡片）消息：消息体原样保留，从根标签读出 replace-id 与 display（visible/invisible）
 */
public class BoxMessageParser implements IMessageParser<BoxMessageImpl> {
    private static final String REPLACE_ID = "replace-id";
    private static final String DISPLAY = "display";

    @Override
    public BoxMessageImpl decodeMessage(String rawMessage) {
        BoxMessageImpl message = new BoxMessageImpl();
        message.setRawMessage(rawMessage);
        // Decoding never returns null: a body without a box element still gives a message, with no
        // replace id and no display style set.
        Element root = XmlBody.find(rawMessage, "box");
        if (root != null) {
            // The replace id is set only when the attribute exists, so an absent attribute leaves
            // the field untouched rather than empty.
            if (root.hasAttr(REPLACE_ID)) {
                message.setReplaceId(root.attr(REPLACE_ID));
            }
            // Any display value other than invisible (compared ignoring case), including a missing
            // one, gives VISIBLE; for example, display="Invisible" gives INVISIBLE.
            message.setDisplayStyle("invisible".equalsIgnoreCase(root.attr(DISPLAY))
                    ? IBoxMessage.BoxDisplay.INVISIBLE : IBoxMessage.BoxDisplay.VISIBLE);
        }
        return message;
    }

    @Override
    public String encodeMessage(BoxMessageImpl message) {
        return message.getRawMessage();
    }
}
