/*
 * Kinds of control message, each flagged with whether it appears in the conversation list.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 控制消息类型
 */
public enum ControlType {
    TYPING(false),
    /**
     * SHAKING is the only kind that is shown in the conversation list.
     */
    SHAKING(true),
    RECALL_MESSAGE(false),
    BURN(false);

    private final boolean mNeedShowInConversationList;

    ControlType(boolean needShowInConversationList) {
        mNeedShowInConversationList = needShowInConversationList;
    }

    public boolean isNeedShowInConversationList() {
        return mNeedShowInConversationList;
    }
}
