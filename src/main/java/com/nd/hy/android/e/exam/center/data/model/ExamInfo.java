/*
 * Gson model for one exam in a gateway list; it maps the JSON keys id and name onto read-only
 * fields.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 考试列表项
 */
public class ExamInfo {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
