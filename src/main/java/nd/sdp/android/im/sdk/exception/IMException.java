/*
 * Exception for IM operations that carries an integer code next to its message.
 */
package nd.sdp.android.im.sdk.exception;

/**
 * IM异常，code：0 信息不完整，1 媒体无效，2 路径为空，13 无url和md5
 */
public class IMException extends Exception {
    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int mCode;

    public IMException(String message) {
        super(message);
    }

    public IMException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
