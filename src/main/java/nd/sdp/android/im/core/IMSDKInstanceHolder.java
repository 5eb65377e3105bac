package nd.sdp.android.im.core;

import nd.sdp.android.im.core.im.conversation.ConversationManager;

/**
 * IMSDK的单例持有者
 */
public enum IMSDKInstanceHolder {
    INSTANCE;

    private final ConversationManager mConversationManager = new ConversationManager();

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }
}
