// Stand-in for the vendor IM transport's arrived message, which cannot be had: one delivered message
// (conversation and its entity-group type, sender, server id, time, inbox id, sequence, wire content) in a Parcelable.
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SDPArriveMessage implements IArriveMessage, Parcelable {
    private final String conversationId;
    private final String sender;
    private final long msgId;
    private final long time;
    private final long inboxMsgId;
    private final long msgSeq;
    private final String content;
    private final int entityGroupType;

    public SDPArriveMessage(String conversationId, String sender, long msgId, long time, long inboxMsgId, long msgSeq,
                            String content, int entityGroupType) {
        this.conversationId = conversationId;
        this.sender = sender;
        this.msgId = msgId;
        this.time = time;
        this.inboxMsgId = inboxMsgId;
        this.msgSeq = msgSeq;
        this.content = content;
        this.entityGroupType = entityGroupType;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getEntityGroupType() {
        return entityGroupType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeString(sender);
        dest.writeLong(msgId);
        dest.writeLong(time);
        dest.writeLong(inboxMsgId);
        dest.writeLong(msgSeq);
        dest.writeString(content);
        dest.writeInt(entityGroupType);
    }

    public static final Creator<SDPArriveMessage> CREATOR = new Creator<SDPArriveMessage>() {
        @Override
        public SDPArriveMessage createFromParcel(Parcel in) {
            return new SDPArriveMessage(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readLong(),
                    in.readLong(), in.readString(), in.readInt());
        }

        @Override
        public SDPArriveMessage[] newArray(int size) {
            return new SDPArriveMessage[size];
        }
    };
}
