/*
 * Sends a receipt only for non-null messages that ask for one, through IMCoreOperator.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import nd.sdp.android.im.core.im.imCore.IMCoreOperator;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 收到消息后向服务端回执
 */
public enum IMAckPoster {
    INSTANCE;

    public void ackMessage(SDPMessageImpl message) {
        if (message != null && message.isNeedAck()) {
            IMCoreOperator.INSTANCE.ackMessage(message);
        }
    }
}
