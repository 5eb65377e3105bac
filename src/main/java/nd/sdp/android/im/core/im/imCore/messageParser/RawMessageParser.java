/*
 * Stores any body unchanged in a plain SDPMessageImpl and returns it as it is on encode. The
 * per-type subclasses that extend it add no behaviour of their own.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 不解析消息体的消息（系统、模块事件、流、富文本、未知）：消息体原样保留
 */
public class RawMessageParser implements IMessageParser<SDPMessageImpl> {

    @Override
    public SDPMessageImpl decodeMessage(String rawMessage) {
        SDPMessageImpl message = new SDPMessageImpl();
        message.setRawMessage(rawMessage);
        return message;
    }

    @Override
    public String encodeMessage(SDPMessageImpl message) {
        return message.getRawMessage();
    }
}
