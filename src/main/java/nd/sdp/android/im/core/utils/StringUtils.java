/*
 * Parses trimmed text as a long or an int and returns 0 on any failure.
 */
package nd.sdp.android.im.core.utils;

/**
 * 字符串转数字，失败时返回0
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static long getLong(String str) {
        long data = 0;
        try {
            // A null string raises a NullPointerException from trim, which is caught like a parse
            // error, so null, "", and "abc" all give 0, while " 12 " gives 12.
            data = Long.parseLong(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int getInt(String str) {
        int data = 0;
        try {
            data = Integer.parseInt(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
