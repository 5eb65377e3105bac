// Stand-in for the exam SDK's server clock (vendor code that cannot be had): the exam server stand-in runs in
// this process, so its time is this clock.
package com.nd.hy.android.ele.exam.problem.time;

public final class ExamServerTimeUtils {

    private ExamServerTimeUtils() {
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis();
    }
}
