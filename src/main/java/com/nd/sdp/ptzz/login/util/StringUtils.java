/*
 * Static helpers for parsing numbers with a fallback, formatting a double to at most two decimals,
 * and validating a mobile number or a web URL. Each parser returns the caller's default instead of
 * throwing, printing the stack trace when parsing fails.
 */
package com.nd.sdp.ptzz.login.util;

import android.support.annotation.NonNull;
import android.util.Patterns;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static int string2Int(String str, int defaultData) {
        int data = defaultData;
        try {
            // No trim here, unlike the other parsers, so " 42" yields defaultData; null also falls
            // back.
            data = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // 安全的字符串转double
    public static double string2Double(String str, double defaultData) {
        double data = defaultData;
        try {
            // Null input throws on trim, which the catch turns into the default; for example, "
            // 3.5 " gives 3.5 and "abc" gives defaultData.
            data = Double.parseDouble(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    // 安全的字符串转long
    public static long string2Long(String str, long defaultData) {
        long data = defaultData;
        try {
            // Overflowing values such as "9223372036854775808" throw and return defaultData.
            data = Long.parseLong(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    // 安全的字符串转float
    public static float string2Float(String str, float defaultData) {
        float data = defaultData;
        try {
            data = Float.parseFloat(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String formatDoubleNumber(double dCount) {
        // NumberFormat.getInstance uses the default locale and half-even rounding, so 1234.567
        // prints as "1,234.57" in an English locale and 2.0 prints as "2".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(dCount);
    }

    /**
     * 校验手机号码
     *
     * @param mobiles
     * @return 校验通过返回true，否则返回false
     */
    public static boolean checkPhoneNumber(@NonNull String mobiles) {
        if (mobiles == null) {
            return false;
        }

        // Requires eleven digits starting with 1: "12345678901" passes, while ten digits or a
        // leading 2 fail. The anchors make find behave like a full match.
        String regExp = "^[1][0-9]{10}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.find();
    }

    /**
     * 检查 url 是否有效
     * @param url 正常的 uri 串 ，如 http://www.baidu.com/a/b?c=a
     * @return 是否有效
     */
    public static boolean checkUrlIsValid(@NonNull String url) {
        // The null check still runs because @NonNull is only a hint and is not enforced at
        // runtime.
        if (url == null || url.length() == 0) {
            return false;
        }

        Matcher matcher = Patterns.WEB_URL.matcher(url);
        // Unlike find, matches rejects a URL that is embedded in other text.
        return matcher.matches();
    }

}
