// Stand-in for the exam SDK's date helper (vendor code that cannot be had): the server's time text in ms.
package com.nd.hy.android.ele.exam.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private DateUtil() {
    }

    /** ms since 1970 of a time like 2026-12-16T08:00:00.000+0800; 0 when empty or unreadable. */
    public static long formatLong(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String format(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }
}
