/*
 * Immutable media item that can be passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: id as a long, path as a
 * string, video flag as one byte.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张照片或一段视频: 媒体库 ID、文件路径、是否视频
 */
public class Photo implements Parcelable {

    private final long id;
    private final String path;
    private final boolean video;

    public Photo(long id, String path, boolean video) {
        this.id = id;
        this.path = path;
        this.video = video;
    }

    protected Photo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        // Any nonzero byte reads as a video, though writeToParcel only ever writes 1 or 0.
        video = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    /**
     * Used by the Android framework to rebuild Photo objects and arrays from a Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
