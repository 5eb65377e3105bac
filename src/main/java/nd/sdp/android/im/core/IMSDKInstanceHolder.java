/*
 * A process-wide enum singleton that creates the conversation manager, the conversation
 * synchronize factory and the unknown message pool once, when the enum is first used, and hands
 * the same objects to every caller.
 */
package nd.sdp.android.im.core;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.conversation.ConversationSynchronizeFactory;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;

/**
 * IMSDK的单例持有者
 */
public enum IMSDKInstanceHolder {
    INSTANCE;

    /**
     * Final fields: these objects are never replaced for the life of the process.
     */
    private final ConversationManager mConversationManager = new ConversationManager();
    private final ConversationSynchronizeFactory mSynchronizeFactory = new ConversationSynchronizeFactory();
    private final UnknownMessagePool mUnknownMessagePool = new UnknownMessagePool();

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }

    public ConversationSynchronizeFactory getConversationSynchronizeFactory() {
        return mSynchronizeFactory;
    }

    public UnknownMessagePool getUnknownMessagePool() {
        return mUnknownMessagePool;
    }
}
