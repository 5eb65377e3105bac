package nd.huayu.zongzhi.ui.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

    public static String coverTime(long replyTime) {
        long nowTime = System.currentTimeMillis() / 1000;
        String result;

        if (replyTime > nowTime - 60) {
            result = "刚刚";
        } else if (replyTime > nowTime - 3600) {
            result = (nowTime - replyTime) / 60 + "分钟前";
        } else if (replyTime > nowTime - 86400) {
            result = (nowTime - replyTime) / 3600 + "小时前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            result = sdf.format(replyTime * 1000);
        }

        return result;
    }
}
