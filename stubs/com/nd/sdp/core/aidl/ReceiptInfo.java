// Stand-in for the vendor IM transport's receipt request, which cannot be had: the uid a receipt is asked of.
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptInfo implements Parcelable {
    public final String uid;

    public ReceiptInfo(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    public static final Creator<ReceiptInfo> CREATOR = new Creator<ReceiptInfo>() {
        @Override
        public ReceiptInfo createFromParcel(Parcel in) {
            return new ReceiptInfo(in.readString());
        }

        @Override
        public ReceiptInfo[] newArray(int size) {
            return new ReceiptInfo[size];
        }
    };
}
