/*
 * Sends a conversation's outgoing messages, keeping messages flagged send-in-order strictly one at
 * a time per content type while all others go straight to a sender. Ordered messages wait in a
 * per-content-type queue held in mOrderedMessage, and only the head of each queue is handed to a
 * sender. sendNext must be called once a message has finished sending: it drops that message from
 * its queue, restamps the rest if the send succeeded, and sends the new head. deleteMessage drops
 * a pending message and discards a queue once it is empty, and clear discards every queue.
 */
package nd.sdp.android.im.core.im.conversation.messageOrderControl;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.im.messageSender.MessageSenderFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * desc：消息发送控制器
 */
public class MessageSendOrderController {
    /**
     * Maps each content type to its queue of pending ordered messages; the head of a queue is the
     * message currently being sent.
     */
    private final OrderedMessage mOrderedMessage = new OrderedMessage();
    private final ConversationImpl mConversation;

    public MessageSendOrderController(@NonNull ConversationImpl conversation) {
        mConversation = conversation;
    }

    /**
     * 发送消息
     *
     * @param message 要发送的消息
     */
    public void sendMessage(@NonNull SDPMessageImpl message) {
        // The annotation is not enforced at runtime, so a null message is ignored here.
        if (message == null) {
            return;
        }
        // A message not flagged for ordering never enters a queue, and sendNext ignores it as
        // well.
        if (message.isSendInOrder()) {
            sendInOrder(message);
        } else {
            sendUnordered(message);
        }
    }

    /**
     * 发送下一条消息
     *
     * @param now 刚发送完成的消息
     */
    public void sendNext(SDPMessageImpl now) {
        if (now == null) {
            return;
        }
        if (!now.isSendInOrder()) {
            return;
        }
        String contentType = now.getContentType();
        // getQueue creates the queue when it is missing, so the result is null only when the
        // content type is null.
        ConcurrentLinkedQueue<SDPMessageImpl> orderedMessageQueue = mOrderedMessage.getQueue(contentType);
        if (orderedMessageQueue != null) {
            // The message is removed by equality; if it was already deleted, nothing is removed
            // and the current head is still sent below.
            orderedMessageQueue.remove(now);
            //当前存在待发送的有序消息，取第一个发送
            SDPMessageImpl next = orderedMessageQueue.peek();
            if (next == null) {
                // Dropping the emptied queue means the next ordered message of this type finds a
                // new empty queue in sendInOrder and is sent at once.
                mOrderedMessage.remove(contentType);
            } else {
                Log.d("MessageSendOrderControl", "now:" + now.getMsgId() + ",status:" + now.getStatus() + ",next:" + next.getMsgId());
                // Only a successful send restamps the queue. Example: if now has time 1000 and two
                // messages remain, they get 1001 and 1002, which places them after the confirmed
                // message in queue order.
                if(now.getStatus() == MessageStatus.SEND_SUCCESS){
                    //当前消息发送成功,更新后续消息的时间戳
                    long time = now.getTime();
                    for (Object otherMessage : orderedMessageQueue.toArray()) {
                        ((SDPMessageImpl)otherMessage).setTime(++time);
                    }

                }
                Log.d("MessageSendOrderControl", "next.getTime():"+next.getTime()+",currentTime:"+now.getTime());
                // next stays in the queue as its head until its own sendNext removes it, and this
                // keeps the later messages waiting.
                sendUnordered(next);
            }
        }
    }

    /**
     * 删除消息
     *
     * @param message 要删除的消息
     */
    public void deleteMessage(SDPMessageImpl message) {
        if (message == null) {
            return;
        }
        if (!message.isSendInOrder()) {
            return;
        }
        String contentType = message.getContentType();
        ConcurrentLinkedQueue<SDPMessageImpl> orderedMessageQueue = mOrderedMessage.getQueue(contentType);
        // Removing a message does not send anything; the following message goes out only through
        // sendNext.
        if (orderedMessageQueue != null) {
            orderedMessageQueue.remove(message);
            if (orderedMessageQueue.isEmpty()) {
                mOrderedMessage.remove(contentType);
            }
        }
    }

    /**
     * 清空当前所有消息队列
     */
    public void clear() {
        // Messages already handed to a sender are not affected.
        mOrderedMessage.clear();
    }

    //--------------------------------------------------------------- private method bellow--------

    /**
     * 本地按照顺序发送消息
     *
     * @param message 待发送的消息
     */
    private void sendInOrder(@NonNull SDPMessageImpl message) {
        ConcurrentLinkedQueue<SDPMessageImpl> orderedMessageQueue = mOrderedMessage.getQueue(message.getContentType());
        if (orderedMessageQueue == null) {
            sendUnordered(message);
        } else {
            // The message is marked as sending and the conversation is notified even when it only
            // joins the queue behind others.
            IMSDKMessageUtils.setStatusAndNotify(MessageStatus.SEND_SENDING, message,mConversation);
            // An empty queue means nothing of this type is being sent, so the message becomes the
            // head and is sent now.
            if (orderedMessageQueue.isEmpty()) {
                orderedMessageQueue.add(message);
                Log.d("MessageSendOrderControl", "next:" + message.getMsgId());
                sendUnordered(message);
            } else {
                // If the same message is sent again while it is queued, the check keeps it from
                // being added twice, and it is not sent again here.
                if (!orderedMessageQueue.contains(message)) {
                    orderedMessageQueue.add(message);
                }
            }
        }
    }

    /**
     * 无序发送消息
     *
     * @param message 待发送的消息
     */
    private void sendUnordered(@NonNull SDPMessageImpl message) {
        // The sender is chosen by the message's sender type; if the factory has none, the message
        // is not sent and its status is left as it is.
        IMessageSender messageSender = MessageSenderFactory.INSTANCE.getMessageSender(message.getSenderType());
        if (messageSender != null) {
            messageSender.sendMessage(message, mConversation);
        }
    }

}
