/*
 * Turns the transport layer's integer send code for a localMsgId into a MessageStatus, shared by
 * the senders whose status the transport decides.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息发送器的工具类，用于设置状态
 * 
 */
final class MessageSenderUtils {

    // 私有构造函数
    private MessageSenderUtils() {
    }

    /**
     * 通过传输层获取message的发送状态
     *
     * @param localMsgId 消息的localMsgId
     * @return 消息发送状态
     */
    static MessageStatus getRealStatusFromTransportLayer(String localMsgId) {
        // Queried on every call, so the result reflects the transport's current view rather than a
        // cached one.
        int sendStatus = _IMManager.instance.getCoreOperator().getMessageSendStatus(localMsgId);
        MessageStatus messageStatus;
        switch (sendStatus) {
            case 0:
                messageStatus = MessageStatus.SEND_SENDING;
                break;
            case 1:
                messageStatus = MessageStatus.SEND_SUCCESS;
                break;
            case 2:
                messageStatus = MessageStatus.SEND_FAIL;
                break;
            // Any other code, for example -1 or 3, is reported as SEND_FAIL, the same as 2.
            default:
                messageStatus = MessageStatus.SEND_FAIL;
                break;
        }
        return messageStatus;
    }

}
