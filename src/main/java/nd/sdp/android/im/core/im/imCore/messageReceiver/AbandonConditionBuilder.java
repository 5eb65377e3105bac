/*
 * Builds the text key used to spot an already stored copy of a received message, from its
 * conversation id and message id.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 判断收到的消息是否重复（本地已有同会话同消息id的消息）的条件
 */
public final class AbandonConditionBuilder {
    private AbandonConditionBuilder() {
    }

    /** 条件为 会话id 与 消息id，以换行分隔，由 MessageDbOperator.isAbandon 作为参数查询 */
    public static String getAbandonString(SDPMessageImpl message) {
        // For example, conversation c1 with msgId 42 gives "c1\n42"; a null conversation id turns
        // into the text null.
        return message.getConversationId() + "\n" + message.getMsgId();
    }
}
