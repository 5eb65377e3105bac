/*
 * Handles a send result: reads the success flag, stamps the server's id and time onto the original
 * message when the send succeeded and it is an SDPMessageImpl, then reports SEND_SUCCESS or
 * SEND_FAIL.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 发送结果：成功时带服务端给的消息id与时间
 */
public class MessageSendResultProcessor extends BaseMessageNotificationProcessor {

    public MessageSendResultProcessor(Context context, ICacheOperator cache, int code) {
        super(context, cache, code);
    }

    @Override
    public void procNotification(Bundle bundle) {
        IMessage origin = getOriginMessage(bundle);
        // A missing flag reads as false and counts as failure.
        boolean success = bundle.getBoolean("SEND_RESULT");
        // Failed sends and other message types keep their id and time but are still reported.
        if (success && origin instanceof SDPMessageImpl) {
            ((SDPMessageImpl) origin).setMsgId(bundle.getLong("MSG_ID"));
            ((SDPMessageImpl) origin).setTime(bundle.getLong("MSG_TIME"));
        }
        onMessageSendResult(origin, success ? MessageStatus.SEND_SUCCESS : MessageStatus.SEND_FAIL);
    }
}
