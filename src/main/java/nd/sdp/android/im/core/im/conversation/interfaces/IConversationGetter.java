/*
 * Contract for finding a conversation from a chatter uri; the result may be null.
 */
package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 按聊天对象uri获取会话
 */
public interface IConversationGetter {
    IConversation getConversation(String uri);
}
