/*
 * Keeps the per-package usage records that Gson serializes, and creates the backing list lazily.
 * touch either refreshes the first record with a matching package or appends a new one.
 */
package com.dralerio.droidplugin.record;

import com.google.gson.annotations.SerializedName;
import com.dralerio.helper.LogHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录列表
 */
public class ResourceRecordList {

    @SerializedName("a")
    private List<ResourceRecord> records;

    /**
     * records stays null after construction, and also after Gson reads JSON with no "a" key, so
     * the list is created on the first add.
     */
    public void add(ResourceRecord item) {
        if (records == null) {
            records = new LinkedList<ResourceRecord>();
        }

        records.add(item);
    }

    public void remove(String packageName) {
        if (records != null) {
            // packageName must be non-null, because equals is called on it; ResourceUsageManager
            // checks for null before calling.
            for (ResourceRecord record : records) {
                if (packageName.equals(record.getPackageName())) {
                    // Breaking right after the removal stops the for-each from advancing over the
                    // changed list, so only the first match is removed.
                    records.remove(record);
                    break;
                }
            }
        }
    }

    public void touch(String packageName) {
        final long time = System.currentTimeMillis();
        LogHelper.info("VR资源记录", "最后使用时间：" + time);
        if (records != null) {
            boolean isExist = false;
            for (ResourceRecord rr : records) {
                if (packageName.equals(rr.getPackageName())) {
                    rr.setLastUsedTime(time);                               //更新
                    isExist = true;
                    break;
                }
            }
            // When no record matches, a new one is appended with the same timestamp that was
            // logged above.
            if (!isExist) {
                ResourceRecord record = new ResourceRecord(packageName, time);      //新增
                add(record);
            }

        } else {
            ResourceRecord record = new ResourceRecord(packageName, time);
            add(record);
        }
    }
}
