/*
 * One parser per content type. In the implementations here, decodeMessage may return null when the
 * body lacks the element they expect.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 消息体编解码器：消息体文本与具体消息之间的转换
 */
public interface IMessageParser<T extends SDPMessageImpl> {
    T decodeMessage(String rawMessage);

    String encodeMessage(T message);
}
