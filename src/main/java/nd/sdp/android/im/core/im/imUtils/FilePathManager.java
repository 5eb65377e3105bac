/*
 * Builds file paths under two IM folders. Downloads go to im/download in external app storage, or
 * in internal files storage when external storage is unavailable. Videos go to im/video in the
 * cache directory.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;

import java.io.File;

/**
 * IM文件的本地位置：下载目录与视频缓存目录
 */
public final class FilePathManager {
    private FilePathManager() {
    }

    public static File getDownloadFile(Context context, String fileName, boolean createDir) {
        return getFile(new File(context.getExternalFilesDir(null) != null
                ? context.getExternalFilesDir(null) : context.getFilesDir(), "im/download"), fileName, createDir);
    }

    public static File getVideoCacheFile(Context context, String fileName, boolean createDir) {
        return getFile(new File(context.getCacheDir(), "im/video"), fileName, createDir);
    }

    private static File getFile(File dir, String fileName, boolean createDir) {
        // The folder is created when asked or when it is missing, and the mkdirs result is
        // ignored. The returned file itself is only a path and is never created.
        if (createDir || !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
