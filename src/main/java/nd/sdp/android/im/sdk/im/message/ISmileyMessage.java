/*
 * A sticker message: thumbnail and original sources with mime types, thumbnail size, whether it
 * can be forwarded, and a summary.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 表情消息
 */
public interface ISmileyMessage extends ISDPMessage {
    String getThumbSrc();

    String getOriginalSrc();

    String getThumbMime();

    String getOriginalMime();

    int getThumbWidth();

    int getThumbHeight();

    boolean isForwardable();

    String getSummary();
}
