/*
 * Keeps messages in one enum-singleton map keyed by their local message id, so any thread can add
 * a message and later look it up by that id.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.core.aidl.IMessage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送中消息的缓存
 */
public enum MessageCache implements ICacheOperator {
    INSTANCE;

    private final ConcurrentHashMap<String, IMessage> mMessages = new ConcurrentHashMap<>();

    @Override
    public void addCacheMessage(IMessage message) {
        // Messages without a local id are skipped, because ConcurrentHashMap rejects null keys; a
        // repeated id replaces the stored message.
        if (message != null && message.getLocalMsgID() != null) {
            mMessages.put(message.getLocalMsgID(), message);
        }
    }

    @Override
    public IMessage getCacheMessage(String localMsgId) {
        // A null id returns null directly, since get would throw on a null key.
        return localMsgId == null ? null : mMessages.get(localMsgId);
    }
}
