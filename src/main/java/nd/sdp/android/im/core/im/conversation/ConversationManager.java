package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 会话管理：按会话id与聊天对象uri查找会话
 */
public class ConversationManager {
    private final ConcurrentHashMap<String, IConversation> mConversations = new ConcurrentHashMap<>();

    public IConversation getConversation(String conversationId) {
        return TextUtils.isEmpty(conversationId) ? null : mConversations.get(conversationId);
    }

    public IConversation getConversationByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        for (IConversation conversation : mConversations.values()) {
            if (uri.equals(conversation.getChatterURI())) {
                return conversation;
            }
        }
        return null;
    }
}
