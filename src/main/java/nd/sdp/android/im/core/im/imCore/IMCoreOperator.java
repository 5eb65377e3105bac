/*
 * Single entry point for requests to the transport layer. sendMessage builds a SendMessage with
 * the shared MessageCache. Read marks, read-cursor batches and acks are packed into a Bundle with
 * an operation code and passed to BaseMessageOperation.request. Every path needs the global
 * Context and quietly does nothing when it is null, while getMessageSendStatus asks
 * IMTransportService directly.
 */
package nd.sdp.android.im.core.im.imCore;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.sdp.im.transportlayer.IMTransportService;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.crossprocess.operation.BaseMessageOperation;
import nd.sdp.android.im.core.crossprocess.operation.SendMessage;
import nd.sdp.android.im.core.im.imCore.codec.manager.MessageCache;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * IM核心操作：经传输层服务发送消息、查询发送状态、上报已读、请求已读游标、回执
 */
public enum IMCoreOperator {
    INSTANCE;

    /**
     * Each Bundle request carries one of these codes under KEY_OPERATION, with its arguments under
     * fixed string keys.
     */
    public static final int OP_MARK_READ = 10030;
    public static final int OP_READ_CURSORS = 10031;
    public static final int OP_PARTNER_CURSORS = 10032;
    public static final int OP_ACK = 10040;

    public void sendMessage(SDPMessageImpl message) {
        Context context = IMSDKGlobalVariable.getContext();
        // A null message is dropped rather than sent.
        if (context != null && message != null) {
            new SendMessage(context, MessageCache.INSTANCE, message).doRequest();
        }
    }

    /**
     * 传输层所知的发送状态：0 发送中，1 成功，其余失败
     */
    public int getMessageSendStatus(String localMsgId) {
        return IMTransportService.getSendStatus(localMsgId);
    }

    /**
     * Sends this message's conversation id and msgId. The message must not be null.
     */
    public void markReadConvMessage(SDPMessageImpl message) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseMessageOperation.KEY_OPERATION, OP_MARK_READ);
        bundle.putString("CONVERSATION_ID", message.getConversationId());
        bundle.putLong("MSG_ID", message.getMsgId());
        request(bundle);
    }

    public void getConvReadCursorBatch(ArrayList<String> conversationIds) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseMessageOperation.KEY_OPERATION, OP_READ_CURSORS);
        bundle.putStringArrayList("CONVERSATION_IDS", conversationIds);
        request(bundle);
    }

    public void getPartnerReadCursorBatch(List<PartnerInfo> partners) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseMessageOperation.KEY_OPERATION, OP_PARTNER_CURSORS);
        // Copied into an ArrayList because Bundle stores parcelable lists only as ArrayList.
        bundle.putParcelableArrayList("PARTNERS", new ArrayList<PartnerInfo>(partners));
        request(bundle);
    }

    /** 回执：告诉服务端消息已收到 */
    public void ackMessage(SDPMessageImpl message) {
        // Same keys as markReadConvMessage, with a different operation code.
        Bundle bundle = new Bundle();
        bundle.putInt(BaseMessageOperation.KEY_OPERATION, OP_ACK);
        bundle.putString("CONVERSATION_ID", message.getConversationId());
        bundle.putLong("MSG_ID", message.getMsgId());
        request(bundle);
    }

    /**
     * Shared by every Bundle request. It drops the request when no Context is set.
     */
    private static void request(Bundle bundle) {
        Context context = IMSDKGlobalVariable.getContext();
        if (context != null) {
            BaseMessageOperation.request(context, bundle);
        }
    }
}
