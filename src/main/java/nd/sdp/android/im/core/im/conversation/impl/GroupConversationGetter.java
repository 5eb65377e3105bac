/*
 * Finds the conversation for a chatter uri by scanning the shared ConversationManager. It returns
 * null for an empty uri or no match.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Group 类型聊天对象的会话
 */
public class GroupConversationGetter implements IConversationGetter {
    @Override
    public IConversation getConversation(String uri) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(uri);
    }
}
