package com.nd.ele.android.measure.problem.common;

/**
 * 作答类型
 */
public enum MeasureProblemType {
    /** 正常作答 */
    NORMAL_RESPONSE,
    /** 继续作答 */
    CONTINUE_RESPONSE,
    /** 闯关 */
    PASS_BARRIER,
    /** 刷题 */
    BRUSH
}
