/*
 * The contract for senders chosen by content type: one method sends a message within its
 * conversation, and the other reports what status a message left in sending state after a restart
 * really has.
 */
package nd.sdp.android.im.core.im.messageSender;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息发送者（按内容类型）
 */
public interface IMessageSender {
    void sendMessage(SDPMessageImpl message, ConversationImpl conversation);

    /** 重启后发送中消息的真实状态 */
    MessageStatus getRealStatus(SDPMessageImpl message);
}
