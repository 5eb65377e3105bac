/*
 * Sends control, sync, event and tel messages without any status update or notification: it packs
 * the message and hands it to the core operator only when the conversation id is non-empty.
 * getRealStatus always answers SEND_SENDING.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 无需发送反馈的消息发送器
 * 
 */
public class NoNeedFeedBackMessageSender implements IMessageSender {

    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        message.packMessage();
        // A null or empty conversation id drops the message silently after packing.
        if (!TextUtils.isEmpty(conversation.getBean().getConversationId())) {
            _IMManager.instance.getCoreOperator().sendMessage(message);
        }
    }

    @Override
    public MessageStatus getRealStatus(SDPMessageImpl message) {
        return MessageStatus.SEND_SENDING;
    }

}
