/*
 * Integer codes for concrete message classes passed across processes; SDPMessageImpl is 1.
 */
package nd.sdp.android.im.core.crossprocess.enumConst;

/**
 * 跨进程传递的消息的具体类型
 */
public enum ConcreteMessageType {
    SDPMessageImpl(1);

    private final int mValue;

    ConcreteMessageType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
