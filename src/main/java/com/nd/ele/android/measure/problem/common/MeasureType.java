/*
 * Integer constants for the two measure kinds, plus an exercise check; any value other than
 * EXERCISE, including an unknown one, counts as not an exercise.
 */
package com.nd.ele.android.measure.problem.common;

/**
 * 测评类型
 */
public final class MeasureType {

    /** 考试 */
    public static final int EXAM = 1;
    /** 练习 */
    public static final int EXERCISE = 2;

    private MeasureType() {
    }

    public static boolean isExercise(int measureType) {
        return measureType == EXERCISE;
    }
}
