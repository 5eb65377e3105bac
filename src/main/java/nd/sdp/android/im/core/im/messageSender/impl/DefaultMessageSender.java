/*
 * Sends an ordinary message without any upload step: it packs the message, marks it SEND_SENDING
 * and notifies, then hands it to the core operator. Its real status comes from the transport
 * layer's code for the message's localMsgId.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 默认消息发送器
 *
 */
public class DefaultMessageSender implements IMessageSender {

    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // Packing comes first, so the notification and the send both work on the packed content.
        message.packMessage();
        // 直接调用设置状态以及通知
        IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SENDING, message, conversation);
        // 其他普通消息直接调用发送接口
        _IMManager.instance.getCoreOperator().sendMessage(message);
    }

    @Override
    public MessageStatus getRealStatus(SDPMessageImpl message) {
        // For example, a transport code of 1 yields SEND_SUCCESS.
        return MessageSenderUtils.getRealStatusFromTransportLayer(message.getLocalMsgID());
    }
}
