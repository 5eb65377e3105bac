// Stand-in for the vendor IM transport's message carrier, which cannot be had: what the transport needs of a
// message (local id, conversation, wire content, feedback flag) in a Parcelable, with its type info.
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSdpMessage implements Parcelable {
    private final String localMsgId;
    private final String conversationId;
    private final String content;
    private final boolean needFeedback;
    private int operationType;
    private int messageType;

    public BaseSdpMessage(IMessage message) {
        this(message.getLocalMsgID(), message.getConversationId(), message.getSendContent(), message.isNeedFeedback());
    }

    private BaseSdpMessage(String localMsgId, String conversationId, String content, boolean needFeedback) {
        this.localMsgId = localMsgId;
        this.conversationId = conversationId;
        this.content = content;
        this.needFeedback = needFeedback;
    }

    public void setTypeInfo(int operationType, int messageType) {
        this.operationType = operationType;
        this.messageType = messageType;
    }

    public String getLocalMsgID() {
        return localMsgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getContent() {
        return content;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getMessageType() {
        return messageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localMsgId);
        dest.writeString(conversationId);
        dest.writeString(content);
        dest.writeInt(needFeedback ? 1 : 0);
        dest.writeInt(operationType);
        dest.writeInt(messageType);
    }

    public static final Creator<BaseSdpMessage> CREATOR = new Creator<BaseSdpMessage>() {
        @Override
        public BaseSdpMessage createFromParcel(Parcel in) {
            BaseSdpMessage message = new BaseSdpMessage(in.readString(), in.readString(), in.readString(), in.readInt() == 1);
            message.setTypeInfo(in.readInt(), in.readInt());
            return message;
        }

        @Override
        public BaseSdpMessage[] newArray(int size) {
            return new BaseSdpMessage[size];
        }
    };
}
