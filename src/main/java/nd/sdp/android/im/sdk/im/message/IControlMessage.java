/*
 * A control message that reports which ControlType it carries.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 控制消息
 */
public interface IControlMessage extends ISDPMessage {
    ControlType getControlType();
}
