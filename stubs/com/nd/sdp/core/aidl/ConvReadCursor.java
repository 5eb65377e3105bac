// Stand-in for the vendor IM transport's read cursor, which cannot be had: a conversation read up to a msgId.
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvReadCursor implements Parcelable {
    public String conversationId;
    public long lastReadMsgId;

    public ConvReadCursor(String conversationId, long lastReadMsgId) {
        this.conversationId = conversationId;
        this.lastReadMsgId = lastReadMsgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeLong(lastReadMsgId);
    }

    public static final Creator<ConvReadCursor> CREATOR = new Creator<ConvReadCursor>() {
        @Override
        public ConvReadCursor createFromParcel(Parcel in) {
            return new ConvReadCursor(in.readString(), in.readLong());
        }

        @Override
        public ConvReadCursor[] newArray(int size) {
            return new ConvReadCursor[size];
        }
    };
}
