/*
 * Formats epoch milliseconds as minute-precision local time. A new formatter is created per call
 * so that no SimpleDateFormat is shared between threads.
 */
package com.nd.android.store.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    public static String convertTimeToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
