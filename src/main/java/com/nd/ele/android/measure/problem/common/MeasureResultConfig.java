/*
 * Serializable settings for the result page. The object can be filled only through the nested
 * Builder, since the fields have no public setters. Only the measure id, user exam and answering
 * type have getters.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;

/**
 * 结果页配置
 */
public class MeasureResultConfig implements Serializable {

    private String mMeasureId;
    private int mMeasureType;
    private String mCustomData;
    /**
     * UserExam must itself be Serializable for this config to serialize.
     */
    private UserExam mUserExam;
    private boolean mFromScore;
    private MeasureProblemType mMeasureProblemType;

    public String getMeasureId() {
        return mMeasureId;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    /**
     * Each setter writes straight into the one instance that build returns, so calling build twice
     * gives the same object, and later setter calls still change it.
     */
    public static class Builder {
        private final MeasureResultConfig mConfig = new MeasureResultConfig();

        public Builder setMeasureId(String measureId) {
            mConfig.mMeasureId = measureId;
            return this;
        }

        public Builder setMeasureType(int measureType) {
            mConfig.mMeasureType = measureType;
            return this;
        }

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setUserExam(UserExam userExam) {
            mConfig.mUserExam = userExam;
            return this;
        }

        public Builder setFromScore(boolean fromScore) {
            mConfig.mFromScore = fromScore;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            mConfig.mMeasureProblemType = measureProblemType;
            return this;
        }

        public MeasureResultConfig build() {
            return mConfig;
        }
    }
}
