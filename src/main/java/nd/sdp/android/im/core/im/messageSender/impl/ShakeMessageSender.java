/*
 * Treats shake messages as sent as soon as they are handed off: it notifies SEND_SUCCESS before
 * calling the core operator, and getRealStatus always returns SEND_SUCCESS without asking the
 * transport.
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
 * 摇一摇消息发送器
 * 
 */
public class ShakeMessageSender implements IMessageSender {

    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        // Because success is notified before the send call, a later transport failure does not
        // change what this sender reports.
        message.packMessage();
        // 先直接设置成功
        IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SUCCESS, message, conversation);
        // 调用发送接口
        _IMManager.instance.getCoreOperator().sendMessage(message);
    }

    @Override
    public MessageStatus getRealStatus(SDPMessageImpl message) {
        return MessageStatus.SEND_SUCCESS;
    }

}
