/*
 * Static helpers for local IM files. fileCheck checks a path before use, and initIMFileData fills
 * an SDPFileImpl from a real file, using getExtensionName for the type. isGifFile reads the file
 * header, and getMediaInfo reads duration and size through MediaMetadataRetriever, mapping
 * unreadable metadata to 0. None of them keeps any state.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * IM文件工具：检查本地文件，读取文件信息与媒体信息
 */
public final class IMFileUtils {
    private IMFileUtils() {
    }

    /**
     * 路径为空抛出code 2，文件不存在或为空抛出code 1
     */
    public static File fileCheck(String path) throws IMException {
        if (TextUtils.isEmpty(path)) {
            throw new IMException(2, "empty path exception");
        }
        File file = new File(path);
        // Directories, missing files and zero-length files all fail the same check and give code
        // 1.
        if (!file.isFile() || file.length() <= 0) {
            throw new IMException(1, "file not exists or empty:" + path);
        }
        return file;
    }

    /**
     * 用本地文件填充文件的名字、路径、大小、md5与类型（扩展名）
     */
    public static void initIMFileData(SDPFileImpl imFile, File file) {
        imFile.setName(file.getName());
        imFile.setPath(file.getAbsolutePath());
        imFile.setFilesize(file.length());
        // The mime type is set to the bare extension, so photo.JPG gives JPG rather than a full
        // mime type.
        imFile.setMimeType(getExtensionName(file.getName()));
        // If md5 fails it is only logged, which leaves md5 unchanged while the other fields are
        // already set.
        try {
            imFile.setMd5(MD5ArithmeticUtils.getFileEncryptString(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按文件头判断是否为GIF
     */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            // Checks the first six bytes for the GIF8 signature. A file shorter than six bytes, a
            // read returning fewer bytes, or an IOException all count as not GIF.
            return in.read(head) == head.length && new String(head, "US-ASCII").startsWith("GIF8");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 文件名的扩展名（不含点），没有时返回空串
     */
    public static String getExtensionName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the last path segment is examined, so a dot in a folder name is ignored: a.b/readme
        // gives "".
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        // No dot or a trailing dot gives "". A leading dot still counts, so .bashrc gives bashrc,
        // and archive.tar.gz gives gz.
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    /**
     * 媒体信息 {时长（秒，向上取整）, 宽, 高}，读取失败时返回null
     */
    public static int[] getMediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Milliseconds are rounded up to whole seconds: 1001 ms gives 2 and 0 gives 0. Missing
            // width or height, as for audio, become 0.
            return new int[]{(int) ((duration + 999) / 1000),
                    (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release runs even after a failure, and any error it raises is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static long parse(String value) {
        try {
            // Null or unparseable metadata reads as 0, and surrounding spaces are trimmed first.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
