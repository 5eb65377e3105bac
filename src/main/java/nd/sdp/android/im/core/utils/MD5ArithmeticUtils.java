/*
 * Computes MD5 digests as lowercase hex, either of a string's UTF-8 bytes or of a file's contents.
 * Both paths finish through toHex, which produces 32 characters.
 */
package nd.sdp.android.im.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public final class MD5ArithmeticUtils {
    private MD5ArithmeticUtils() {
    }

    public static String getMd5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(text.getBytes(Charset.forName("UTF-8")));
        return toHex(digest.digest());
    }

    /**
     * 文件内容的MD5
     */
    public static String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        // The file is read in 8 KB chunks, so large files are never loaded whole; the stream is
        // closed by try-with-resources even when reading fails.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as "ff" and
            // not as a negative number; %02x pads 5 to "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
