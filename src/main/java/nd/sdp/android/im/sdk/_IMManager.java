/*
 * Entry point of the IM SDK as a single eager instance. It hands out the conversation for an id
 * through IMSDKInstanceHolder's conversation manager, and returns the IMCoreOperator and MyGroups
 * singletons.
 */
package nd.sdp.android.im.sdk;

import nd.sdp.android.im.contact.group.MyGroups;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.IMCoreOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * IMSDK入口
 */
public final class _IMManager {
    public static final _IMManager instance = new _IMManager();

    private _IMManager() {
    }

    public IConversation getConversation(String conversationId) {
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
    }

    public IMCoreOperator getCoreOperator() {
        return IMCoreOperator.INSTANCE;
    }

    public MyGroups getMyGroups() {
        return MyGroups.INSTANCE;
    }
}
