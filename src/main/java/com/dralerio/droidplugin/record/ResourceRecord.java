/*
 * Holds one package's last-used timestamp, which Gson stores under the short keys "a" and "b"
 * rather than the field names.
 */
package com.dralerio.droidplugin.record;

import com.google.gson.annotations.SerializedName;

/**
 * 一个VR资源的额外信息记录
 */
public class ResourceRecord {

    /** 包名 */
    @SerializedName("a")
    private String packageName;
    /** 最后使用时间：时间戳 */
    @SerializedName("b")
    private long lastUsedTime;

    public ResourceRecord() {

    }

    /**
     * In this code, lastTime always comes from System.currentTimeMillis(), taken in
     * ResourceRecordList.touch.
     */
    public ResourceRecord(String packageName, long lastTime) {
        this.packageName = packageName;
        this.lastUsedTime = lastTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

}
