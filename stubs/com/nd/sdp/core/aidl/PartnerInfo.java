// Stand-in for the vendor IM transport's partner entry, which cannot be had: a P2P conversation and the uri of
// the other side, whose read cursor is asked for.
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerInfo implements Parcelable {
    public final String conversationId;
    public final String uri;

    public PartnerInfo(String conversationId, String uri) {
        this.conversationId = conversationId;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeString(uri);
    }

    public static final Creator<PartnerInfo> CREATOR = new Creator<PartnerInfo>() {
        @Override
        public PartnerInfo createFromParcel(Parcel in) {
            return new PartnerInfo(in.readString(), in.readString());
        }

        @Override
        public PartnerInfo[] newArray(int size) {
            return new PartnerInfo[size];
        }
    };
}
