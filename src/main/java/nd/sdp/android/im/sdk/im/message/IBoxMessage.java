/*
 * A box message with a display style that is either VISIBLE or INVISIBLE.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 盒子消息，BoxDisplay 为气泡中可见或者隐身
 */
public interface IBoxMessage extends ISDPMessage {
    BoxDisplay getDisplayStyle();

    enum BoxDisplay {
        VISIBLE, INVISIBLE
    }
}
