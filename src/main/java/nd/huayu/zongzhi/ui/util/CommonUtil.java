/*
 * Formats a Unix time in seconds as a relative Chinese label, or as a calendar date once it is a
 * day or more old.
 */
package nd.huayu.zongzhi.ui.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

    public static String convertTime(long time) {
        long nowTime = System.currentTimeMillis() / 1000;
        String result;

        // Worked examples: 30 seconds ago gives 刚刚; 150 seconds ago gives 150/60 = 2 分钟前; 7200
        // seconds ago gives 2 小时前. Future times also give 刚刚.
        if (time > nowTime - 60) {
            result = "刚刚";
        } else if (time > nowTime - 3600) {
            result = (nowTime - time) / 60 + "分钟前";
        } else if (time > nowTime - 86400) {
            result = (nowTime - time) / 3600 + "小时前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            // Converts back to milliseconds and formats in the default time zone.
            result = sdf.format(time * 1000);
        }

        return result;
    }
}
