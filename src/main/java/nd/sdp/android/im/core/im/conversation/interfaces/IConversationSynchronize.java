/*
 * Contract for a background sync whose completion can be polled.
 */
package nd.sdp.android.im.core.im.conversation.interfaces;

/**
 * 联系人（群、公众号）同步
 */
public interface IConversationSynchronize {
    boolean isSynchronizeFinished();

    /** 未完成且未在进行时，在后台开始同步 */
    void startSynchronize();
}
