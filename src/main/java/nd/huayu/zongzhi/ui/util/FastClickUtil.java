/*
 * Throttles clicks with one static timestamp shared by both overloads and by every caller.
 */
package nd.huayu.zongzhi.ui.util;

public final class FastClickUtil {
    private static long lastClickTime;

    public final static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long time = now - lastClickTime;
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click. Clicks at 0, 500 and 900 ms pass, fail and pass. A click in the same
        // millisecond (time 0) passes.
        if (0 < time && time < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Same rule, with a window in milliseconds chosen by the caller.
     */
    public final static boolean isFastDoubleClick(int maxTime) {
        long now = System.currentTimeMillis();
        long time = now - lastClickTime;
        if (0 < time && time < maxTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
