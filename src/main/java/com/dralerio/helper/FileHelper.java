/*
 * Reads and writes whole files as UTF-8 text, and wraps directory and file creation. Read and
 * write failures are logged through LogHelper and returned as null or false instead of thrown.
 */
package com.dralerio.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileHelper {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        // The buffer is sized from the file length at this moment. A missing file gives length 0
        // here, then fails when the stream opens, and the method returns null.
        byte[] data = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                int read = 0;
                // read may return fewer bytes than asked, so the loop keeps filling the buffer. If
                // the file shrinks, the loop stops at end of stream and only the bytes read are
                // decoded.
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, UTF_8);
            } finally {
                // close runs on both the return path and the exception path.
                in.close();
            }
        } catch (IOException e) {
            LogHelper.error("FileHelper", "read " + path, e);
            return null;
        }
    }

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean writeFile(String path, String content) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(content.getBytes(UTF_8));
                return true;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogHelper.error("FileHelper", "write " + path, e);
            return false;
        }
    }

    public static boolean makeDirs(String path) {
        // mkdirs returns false when the directory already exists as well as when creation fails.
        return new File(path).mkdirs();
    }

    public static boolean createFile(File file) throws IOException {
        // Returns false, without throwing, when the file already exists.
        return file.createNewFile();
    }
}
