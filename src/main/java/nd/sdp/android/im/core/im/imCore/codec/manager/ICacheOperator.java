/*
 * Contract for holding in-flight messages and fetching one back by its local message id.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.core.aidl.IMessage;

/**
 * 发送中消息的缓存（按本地消息id），用于把传输层的结果对应回原消息
 */
public interface ICacheOperator {
    void addCacheMessage(IMessage message);

    IMessage getCacheMessage(String localMsgId);
}
