/*
 * Rejects taps that come too soon after the last accepted one, using one static timestamp shared
 * by every caller.
 */
package nd.sdp.zongzhi.complaint.util;

/**
 * 一些工具
 */
public final class ClickThrottle {

    /**
     * 上一次点击按钮的时间
     */
    private static long lastTime = 0L;

    /**
     * 判断是否点击了多次
     *
     * @return 是否是快速点击
     */
    public static final boolean isDuplicateTap() {
        return checkInterval(800);
    }

    /**
     * desc: 判断点击的频率
     *
     * @param interval 最短的点击时间间隔
     * @return 是否点击的太快
     */
    public static final boolean checkInterval(int interval) {
        long now = System.currentTimeMillis();
        long time = now - lastTime;
        // Only accepted taps move lastTime. With 800 ms, taps at 0, 500 and 900 give: 500 is
        // rejected, and 900 is accepted.
        if (0L < time && time < interval) {
            return true;
        }

        lastTime = now;
        return false;
    }
}
