/*
 * Maps a conversation's entity group type to and from its stored integer value.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 会话的实体组类型：点对点、群、会议
 */
public enum EntityGroupType {
    P2P(0),
    GROUP(1),
    CNF(2);

    private final int mValue;

    EntityGroupType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** 找不到时返回P2P */
    public static EntityGroupType getType(int value) {
        for (EntityGroupType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return P2P;
    }
}
