// Stand-in for the vendor IM transport's arrived-message contract, which cannot be had: what the server
// delivered for one message.
package com.nd.sdp.core.aidl;

public interface IArriveMessage {
    String getConversationId();

    String getSender();

    long getMsgId();

    long getTime();

    long getInboxMsgId();

    long getMsgSeq();

    String getContent();

    int getEntityGroupType();
}
