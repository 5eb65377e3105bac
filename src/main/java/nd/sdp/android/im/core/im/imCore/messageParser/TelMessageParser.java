/*
 * Builds phone messages with TelMessageImpl.newInstance from the raw body. Encoding returns that
 * raw body unchanged, never rebuilding it from fields.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;

/**
 * 电话消息：消息体原样保留
 */
public class TelMessageParser implements IMessageParser<TelMessageImpl> {

    @Override
    public TelMessageImpl decodeMessage(String rawMessage) {
        return TelMessageImpl.newInstance(rawMessage);
    }

    @Override
    public String encodeMessage(TelMessageImpl message) {
        return message.getRawMessage();
    }
}
