package nd.sdp.android.im.core.im.conversation.interfaces;

/**
 * 联系人（群、公众号）同步
 */
public interface IConversationSynchronize {
    boolean isSynchronizeFinished();
}
