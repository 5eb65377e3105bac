/*
 * Builds a MeasureProblemConfig from an ExamDetail. Ids, name and duration are copied directly,
 * and the caller's type, custom data and result targets are stored as given. The paper and the
 * finish time are filled only when the detail carries user exam data. The five-argument form
 * delegates with a null result cmp.
 */
package com.nd.ele.android.measure.problem.provider;

import android.app.Activity;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;

/**
 * 由考试详情生成作答配置
 */
public final class MeasureProblemConfigHelper {

    private MeasureProblemConfigHelper() {
    }

    public static MeasureProblemConfig create(ExamDetail examDetail, int measureType, MeasureProblemType type,
                                              String customData, Class<? extends Activity> resultClass) {
        return create(examDetail, measureType, type, customData, resultClass, null);
    }

    /**
     * 作答截止时间为本次作答开始时间加考试时长；未开始作答时为 0
     */
    public static MeasureProblemConfig create(ExamDetail examDetail, int measureType, MeasureProblemType type,
                                              String customData, Class<? extends Activity> resultClass,
                                              String resultCmp) {
        MeasureProblemConfig config = new MeasureProblemConfig();
        config.setExamId(examDetail.getExamId());
        config.setExamName(examDetail.getName());
        config.setSessionId(examDetail.getSessionId());
        config.setExamDurationSecond(examDetail.getDuration());
        config.setMeasureType(measureType);
        config.setMeasureProblemType(type);
        config.setCustomData(customData);
        config.setMeasureResultActivityClass(resultClass);
        config.setResultPageBaseCmp(resultCmp);
        UserExamData data = examDetail.getUserExamData();
        if (data != null) {
            config.setQtiPaper(data.getQtiPaper());
            // Example: a start of 1,000,000 ms and a duration of 3,600 s give 1,000,000 + 3,600 ×
            // 1000 = 4,600,000. The 1000L keeps the product in long, so a duration above about
            // 2,147,483 seconds cannot overflow int.
            long startTime = DateUtil.formatLong(data.getStartTime());
            // A start that parses to zero or less skips the finish time, leaving the field at its
            // default.
            if (startTime > 0) {
                config.setUserFinishTime(startTime + examDetail.getDuration() * 1000L);
            }
        }
        return config;
    }
}
