/*
 * Formats Unix timestamps in seconds. The last day gets relative phrases from string and plural
 * resources, and older times get fixed year-month-day patterns in the China locale. Each call
 * builds a new SimpleDateFormat.
 */
package nd.sdp.zongzhi.complaint.util;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import nd.sdp.zongzhi.complaint.R;

/**
 * About date&time format.
 */
public class TimeFormatter {

    public static String formatRelativeTime(long timestamp) {
        long nowTime = System.currentTimeMillis() / 1000L;

        // An age under 60 s reads as just now, and so does any future timestamp.
        if (timestamp > nowTime - 60L) {
            return AppContextUtils.getContext().getString(R.string.complaint_just_now);
        } else if (timestamp > nowTime - 3600L) {
            // Minutes are whole and truncated, so 150 s gives 2. The same count also picks the
            // plural form.
            return AppContextUtils.getContext().getResources()
                    .getQuantityString(R.plurals.complaint_minutes_ago,
                            (int) ((nowTime - timestamp) / 60L), (int) ((nowTime - timestamp) / 60L));
        } else if (timestamp > nowTime - 86400L) {
            // Ages from 3600 to 86399 s become whole hours, so 7200 s gives 2.
            return AppContextUtils.getContext().getResources()
                    .getQuantityString(R.plurals.complaint_hours_ago,
                            (int) ((nowTime - timestamp) / 3600L), (int) ((nowTime - timestamp) / 3600L));
        } else {
            // Seconds are multiplied by 1000 because SimpleDateFormat takes milliseconds.
            return new SimpleDateFormat(AppContextUtils.getContext().getString(R.string.complaint_y_m_d),
                    Locale.CHINA).format(timestamp * 1000L);
        }
    }

    public static String formatDateTime(long timestamp) {
        // This skips the relative phrases and always prints the full date and minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(timestamp * 1000L);
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(timestamp * 1000L);
    }
}
