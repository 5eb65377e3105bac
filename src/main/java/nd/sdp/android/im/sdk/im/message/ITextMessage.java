/*
 * A text message that exposes its text.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 文本消息
 */
public interface ITextMessage extends ISDPMessage {
    String getText();
}
