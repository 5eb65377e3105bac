/*
 * Stands in for inbox-based completion: INSTANCE starts as null, pendingComplete does nothing, and
 * setStartInboxId only records the id in a field that nothing here reads.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

/**
 * 消息补全（按收件箱id向服务端补拉漏收的消息）。传输层已按收件箱送达全部消息，不启用补全，INSTANCE 为空。
 */
public final class MessageCompleteManager {
    public static MessageCompleteManager INSTANCE = null;

    private long mStartInboxId;

    public void pendingComplete() {
    }

    public void setStartInboxId(long startInboxId) {
        mStartInboxId = startInboxId;
    }
}
