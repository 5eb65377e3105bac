/*
 * Builds sync messages from the raw body through SyncMessageImpl.newInstance. Encoding returns the
 * stored raw body, so fields changed later are not written back.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;

/**
 * 同步消息：消息体原样保留
 */
public class SyncMessageParser implements IMessageParser<SyncMessageImpl> {

    @Override
    public SyncMessageImpl decodeMessage(String rawMessage) {
        return SyncMessageImpl.newInstance(rawMessage);
    }

    @Override
    public String encodeMessage(SyncMessageImpl message) {
        return message.getRawMessage();
    }
}
