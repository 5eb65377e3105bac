/*
 * Decoding hands all parsing to PspEventMessageImpl.parse. Encoding returns the stored raw body,
 * so an event is never rebuilt from its fields.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.PspEventMessageImpl;

/**
 * 公众号事件消息：&lt;event name key/&gt;
 */
public class PspEventMessageParser implements IMessageParser<PspEventMessageImpl> {

    @Override
    public PspEventMessageImpl decodeMessage(String rawMessage) {
        return PspEventMessageImpl.parse(rawMessage);
    }

    @Override
    public String encodeMessage(PspEventMessageImpl message) {
        return message.getRawMessage();
    }
}
