/*
 * Keeps per-package last-used times as JSON in a single file in the record directory. Each update
 * or removal reads the whole file, parses it into a ResourceRecordList, changes it and writes all
 * of it back, so nothing is cached between calls. init must run first because the directory comes
 * from the stored context, and destroy clears that context.
 */
package com.dralerio.droidplugin.record;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralerio.droidplugin.core.PathHelper;
import com.dralerio.helper.FileHelper;
import com.dralerio.helper.LogHelper;

import java.io.File;
import java.io.IOException;

/**
 * Vr资源使用情况管理器
 */
public final class ResourceUsageManager {

    private static Context context;
    private static boolean initialized = false;

    /**
     * A second init before destroy is ignored, so the first context is kept.
     */
    public static void init(Context context) {
        if (!initialized) {
            log("Vr资源的额外信息情况管理器 初始化");
            ResourceUsageManager.context = context;
            initialized = true;
        }
    }

    public static void destroy() {
        if (initialized) {
            log("Vr资源的额外信息情况管理器 销毁");
            context = null;
            initialized = false;
        }
    }

    /**
     * 更新资源的使用记录：唯一标识：包名
     *
     * @param packageName 资源包名
     */
    public static void updateRecord(String packageName) {
        if (packageName != null) {
            log("记录资源：" + packageName + " 的最后使用时间");
            // touch updates the existing entry or adds one, and then the whole list is written
            // back.
            ResourceRecordList vrResourceRecordData = loadRecords();
            vrResourceRecordData.touch(packageName);
            saveRecords(vrResourceRecordData);
        } else {
            log("更新资源记录失败，packageName为空");
        }
    }

    /**
     * 删除包名的记录
     *
     * @param packageName 包名
     */
    public static void removeRecord(String packageName) {
        if (packageName != null) {
            log("删除资源：" + packageName + " 的最后使用时间");
            ResourceRecordList vrResourceRecordData = loadRecords();
            vrResourceRecordData.remove(packageName);
            saveRecords(vrResourceRecordData);
        } else {
            log("删除资源记录失败，packageName为空");
        }
    }

    private static ResourceRecordList loadRecords() {
        String recordItemsData = readRecordFile();
        ResourceRecordList vrResourceRecordData;
        // Null or empty file content gives a new empty list without trying to parse it.
        if (recordItemsData == null || "".equals(recordItemsData)) {
            log("文件内容为空。");
            vrResourceRecordData = new ResourceRecordList();
        } else {
            log("文件内容：" + recordItemsData);
            Gson gson = new Gson();
            try {
                vrResourceRecordData = gson.fromJson(recordItemsData, ResourceRecordList.class);
            } catch (JsonParseException e) {
                vrResourceRecordData = null;
            }

            // Gson can return null, for example for a JSON null, and malformed or truncated content
            // cannot be read, so an empty list is put in its place.
            if (vrResourceRecordData == null) {
                logError("json数据转换失败！");
                vrResourceRecordData = new ResourceRecordList();
            }
        }
        return vrResourceRecordData;
    }

    /**
     * 读入文件内容
     */
    public static String readRecordFile() {
        // 文件路径
        String path = PathHelper.getRecordDir(context);
        log("文件路径：" + path);
        // 获得文件对象
        String recordFileAbsolutePath = getOrCreateFile(path, "vr_resource_used_last_time.txt");
        return FileHelper.readFile(recordFileAbsolutePath);
    }

    private static boolean saveRecords(ResourceRecordList vrResourceRecordData) {
        String path = PathHelper.getRecordDir(context);
        Gson gson = new Gson();
        // Gson leaves out null fields by default. A list that never had a record becomes {}, while
        // one whose only record was removed becomes {"a":[]}.
        String data = gson.toJson(vrResourceRecordData, ResourceRecordList.class);
        log("写入文件：" + data);
        // The file is looked up or created again here, so the directory and file exist even if
        // they were removed after loading.
        boolean result = FileHelper.writeFile(getOrCreateFile(path, "vr_resource_used_last_time.txt"), data);
        log("文件操作结果：" + result);
        return result;
    }

    /**
     * 获取或创建资源记录文件
     */
    private static String getOrCreateFile(String dirPath, String fileName) {
        // 获得文件对象
        File file = new File(dirPath);
        // Creates the directory only when it is missing, before the file is created inside it.
        if (!file.exists()) {
            FileHelper.makeDirs(dirPath);
        }
        // 文件对象
        String absolutePathStr = dirPath + fileName;
        File updateDataFile = new File(absolutePathStr);
        if (!updateDataFile.exists()) {
            try {
                // A failed creation is only logged, and the absolute path is returned either way.
                FileHelper.createFile(updateDataFile);
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.error("VR资源记录", "创建本地Vr资源记录课件文件错误:" + Log.getStackTraceString(e));
            }
        }
        return updateDataFile.getAbsolutePath();
    }

    private static void log(String msg) {
        LogHelper.info("VR资源记录", msg);
    }

    private static void logError(String msg) {
        LogHelper.error("VR资源记录", msg);
    }

}
