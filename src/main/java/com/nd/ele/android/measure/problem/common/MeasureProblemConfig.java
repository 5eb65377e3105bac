/*
 * Serializable carrier for one answering session: which exam and session, how it is answered,
 * where to go afterwards, and timing and paper data. MeasureProblemConfigHelper fills it from exam
 * details. The exit and submit presenters read the exam and session ids from it to save answers
 * and submit. Being Serializable, it can travel in a Bundle or Intent, so every field must stay
 * serializable.
 */
package com.nd.ele.android.measure.problem.common;

import android.app.Activity;

import java.io.Serializable;

/**
 * 作答配置：考试、会话、作答类型与结果页
 */
public class MeasureProblemConfig implements Serializable {

    private String mExamId;
    private String mSessionId;
    private String mExamName;
    private String mCustomData;
    /**
     * Holds one of the MeasureType constants; MeasureType.isExercise tests it against EXERCISE.
     */
    private int mMeasureType;
    private MeasureProblemType mMeasureProblemType;
    /**
     * Stored as a Class object, which is serializable, so the config can still be serialized.
     */
    private Class<? extends Activity> mMeasureResultActivityClass;
    private String mResultPageBaseCmp;
    /**
     * Stays 0 when the helper finds no user exam data or no positive start time.
     */
    private long mUserFinishTime;
    /**
     * Whole seconds; the helper multiplies by 1000 when it derives the finish time.
     */
    private int mExamDurationSecond;
    /**
     * Paper content from the user's exam data; null when the exam detail has none.
     */
    private String mQtiPaper;

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        mExamId = examId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getExamName() {
        return mExamName;
    }

    public void setExamName(String examName) {
        mExamName = examName;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public void setCustomData(String customData) {
        mCustomData = customData;
    }

    public int getMeasureType() {
        return mMeasureType;
    }

    public void setMeasureType(int measureType) {
        mMeasureType = measureType;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public void setMeasureProblemType(MeasureProblemType measureProblemType) {
        mMeasureProblemType = measureProblemType;
    }

    public Class<? extends Activity> getMeasureResultActivityClass() {
        return mMeasureResultActivityClass;
    }

    public void setMeasureResultActivityClass(Class<? extends Activity> measureResultActivityClass) {
        mMeasureResultActivityClass = measureResultActivityClass;
    }

    public String getResultPageBaseCmp() {
        return mResultPageBaseCmp;
    }

    public void setResultPageBaseCmp(String resultPageBaseCmp) {
        mResultPageBaseCmp = resultPageBaseCmp;
    }

    /** 用户须交卷的时间（毫秒，服务端时间） */
    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public void setUserFinishTime(long userFinishTime) {
        mUserFinishTime = userFinishTime;
    }

    public int getExamDurationSecond() {
        return mExamDurationSecond;
    }

    public void setExamDurationSecond(int examDurationSecond) {
        mExamDurationSecond = examDurationSecond;
    }

    public String getQtiPaper() {
        return mQtiPaper;
    }

    public void setQtiPaper(String qtiPaper) {
        mQtiPaper = qtiPaper;
    }
}
