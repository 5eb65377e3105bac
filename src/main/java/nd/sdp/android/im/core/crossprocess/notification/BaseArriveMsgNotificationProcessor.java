/*
 * A base for processors of arrived messages: castMessage decodes an IArriveMessage's content,
 * sender, ids, time, conversation and entity group type through MessageDecoder, then stamps the
 * sequence, the given origin and RECEIVED status onto the result.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;

import com.nd.sdp.core.aidl.IArriveMessage;

import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 到达消息的通知处理器：把传输层的消息解码为SDK消息
 */
public abstract class BaseArriveMsgNotificationProcessor extends BaseNotificationProcessor {

    public BaseArriveMsgNotificationProcessor(Context context, int code) {
        super(context, code);
    }

    protected SDPMessageImpl castMessage(IArriveMessage arrived, MessageOrigin origin) {
        // The cast requires the decoder to return an SDPMessageImpl or null.
        SDPMessageImpl message = (SDPMessageImpl) MessageDecoder.parseChatContent(arrived.getContent(),
                arrived.getSender(), arrived.getMsgId(), arrived.getTime(), arrived.getInboxMsgId(),
                arrived.getConversationId(), false, arrived.getEntityGroupType());
        // A null decode is returned as is, so callers must check it.
        if (message != null) {
            message.setMsgSeq(arrived.getMsgSeq());
            message.setMessageOrigin(origin);
            message.setStatus(MessageStatus.RECEIVED);
        }
        return message;
    }
}
