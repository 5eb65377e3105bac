// Stand-in for the vendor IM transport's message contract (com.nd.sdp.core.aidl), which cannot be had: the
// members the transport reads from a message to send it.
package com.nd.sdp.core.aidl;

public interface IMessage {
    String getLocalMsgID();

    String getConversationId();

    String getSendContent();

    boolean isNeedFeedback();
}
