/*
 * Wraps a dispatch event body unchanged: decoding passes the raw body to
 * DispatchMessageImpl.newInstance with both other arguments null, and encoding returns the stored
 * raw body.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;

/**
 * 分发事件消息：消息体原样保留
 */
public class DispatchEventMessageParser implements IMessageParser<DispatchMessageImpl> {

    @Override
    public DispatchMessageImpl decodeMessage(String rawMessage) {
        return DispatchMessageImpl.newInstance(null, rawMessage, null);
    }

    @Override
    public String encodeMessage(DispatchMessageImpl message) {
        return message.getRawMessage();
    }
}
