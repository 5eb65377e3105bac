/*
 * Maps a message's send or receive status to and from the integer stored in the status column.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 消息状态（存于status列）
 */
public enum MessageStatus {
    RECEIVED(0),
    SEND_SENDING(1),
    SEND_SUCCESS(2),
    SEND_FAIL(3);

    private final int mValue;

    MessageStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** 找不到时返回RECEIVED */
    public static MessageStatus getType(int value) {
        for (MessageStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        return RECEIVED;
    }
}
