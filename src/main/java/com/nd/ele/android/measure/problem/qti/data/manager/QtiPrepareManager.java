/*
 * Builds the configuration a QTI measure needs before it is answered or analysed: it fetches the
 * exam detail through the problem service and turns it into a new MeasureProblemConfig that keeps
 * the caller's measure type, custom data and result targets. For answering, the exam's status
 * decides whether the exam is started, submitted and then started again, or left as it is, and the
 * returned user exam is copied into the detail before conversion. For analysis, the detail is
 * converted directly, using the old config's session id. A separate call fetches the resource
 * reference path and stores it in QtiCacheManager.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 预做准备的管理
 */
public class QtiPrepareManager {

    /**
     * 作答时候的预做准备
     *
     * @param oldProblemConfig {@link MeasureProblemConfig} 原始的配置
     * @return 返回{@link MeasureProblemConfig} 预做准备后的新数据
     */
    public static Observable<MeasureProblemConfig> getResponsePrepareInfo(final MeasureProblemConfig oldProblemConfig) {
        // The chain fetches the detail, may start or resubmit the exam so the server returns fresh
        // user-exam data, and then maps the result to a config. An EleExamException thrown inside
        // these operators reaches the subscriber as an error; it is not thrown to the caller of
        // this method.
        return ExamDataLayerHelper.INSTANCE
                .getProblemService()
                .getExamDetail(oldProblemConfig.getExamId())
                .flatMap(new Func1<ExamDetail, Observable<ExamDetail>>() {
                    @Override
                    public Observable<ExamDetail> call(final ExamDetail examDetail) {
                        return prepareExamDetail(examDetail);
                    }

                    public Observable<ExamDetail> prepareExamDetail(final ExamDetail examDetail) {
                        // A null detail becomes an error for the subscriber.
                        if (examDetail == null) {
                            throw new EleExamException("getExamDetail api return examDetail is null.");
                        } else {
                            final String examId = examDetail.getExamId();
                            Observable<UserExam> userExamObservable = null;

                            // Status 4 or 32 starts the exam, and any status other than 4, 32 or 8
                            // is an error. Status 8 resubmits and restarts only for PASS_BARRIER.
                            // For status 8 with another problem type no call is made,
                            // userExamObservable stays null, and the detail passes through
                            // unchanged below.
                            switch (examDetail.getStatus()) {
                                case 4:
                                case 32:
                                    userExamObservable = startExam(examId);
                                    break;
                                case 8:
                                    if (oldProblemConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
                                        // The current session is submitted with the detail's
                                        // session id. The start call runs for each submit result,
                                        // never before it, so the restart always follows the
                                        // submit.
                                        userExamObservable = ExamDataLayerHelper
                                                .INSTANCE
                                                .getProblemService()
                                                .submitExam(examId, examDetail.getSessionId())
                                                .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                                                    @Override
                                                    public Observable<UserExam> call(final UserExam userExam) {
                                                        return startAfterSubmit(userExam);
                                                    }

                                                    public Observable<UserExam> startAfterSubmit(
                                                            final UserExam userExam) {
                                                        return startExam(examId);
                                                    }
                                                });
                                    }
                                    break;
                                default:
                                    //考试状态错误
                                    throw new EleExamException(AppContextUtil.getString(R.string.hyee_statue_error));
                            }

                            // Copies the started exam's data, session id and status onto the same
                            // detail object. The status checked in toMeasureProblemConfig is
                            // therefore the one the server returned after starting, not the one
                            // first fetched.
                            return userExamObservable != null ? userExamObservable
                                    .map(new Func1<UserExam, ExamDetail>() {
                                        @Override
                                        public ExamDetail call(final UserExam userExam) {
                                            return applyUserExam(userExam);
                                        }

                                        public ExamDetail applyUserExam(final UserExam userExam) {
                                            // A null user exam from either start branch is an
                                            // error.
                                            if (userExam == null) {
                                                throw new EleExamException("Server api prepare or start exam return userExam is null.");
                                            } else {
                                                examDetail.setUserExamData(userExam.getUserExamData());
                                                examDetail.setSessionId(userExam.getSessionId());
                                                examDetail.setStatus(userExam.getStatus());
                                            }
                                            return examDetail;
                                        }
                                    }) : Observable.just(examDetail);
                        }
                    }
                })
                .map(new Func1<ExamDetail, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(final ExamDetail examDetail) {
                        return toMeasureProblemConfig(examDetail);
                    }

                    public MeasureProblemConfig toMeasureProblemConfig(ExamDetail examDetail) {
                        MeasureProblemConfig problemConfig;
                        if (examDetail == null) {
                            problemConfig = null;
                        } else {

                            MeasureProblemType problemType = oldProblemConfig.getMeasureProblemType();

                            // Example: a PASS_BARRIER exam at status 8 is restarted and takes the
                            // status the server returns. A NORMAL_RESPONSE exam at status 8 skips
                            // the server call above, keeps status 8, and is switched here to
                            // CONTINUE_RESPONSE.
                            if (examDetail.getStatus() == 8 && problemType == MeasureProblemType.NORMAL_RESPONSE) {
                                problemType = MeasureProblemType.CONTINUE_RESPONSE;
                            }

                            // Only the exam data comes from the refreshed detail; every other
                            // field comes from the old config, including the result page cmp,
                            // which the analysis path does not pass.
                            problemConfig = MeasureProblemConfigHelper.create(
                                    examDetail,
                                    oldProblemConfig.getMeasureType(),
                                    problemType,
                                    oldProblemConfig.getCustomData(),
                                    oldProblemConfig.getMeasureResultActivityClass(),
                                    oldProblemConfig.getResultPageBaseCmp());
                        }
                        return problemConfig;
                    }
                });
    }

    /**
     * 解析时候的预做准备
     *
     * @param oldProblemConfig {@link MeasureProblemConfig} 原始的配置
     * @return 返回{@link MeasureProblemConfig} 预做准备后的新数据
     */
    public static Observable<MeasureProblemConfig> getAnalysePrepareInfo(final MeasureProblemConfig oldProblemConfig) {
        // Analysis only reads the detail: the exam is never started or submitted, and the problem
        // type is kept as given.
        return ExamDataLayerHelper.INSTANCE
                .getProblemService()
                .getExamDetail(oldProblemConfig.getExamId())
                .map(new Func1<ExamDetail, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(final ExamDetail examDetail) {
                        return toMeasureProblemConfig(examDetail);
                    }

                    public MeasureProblemConfig toMeasureProblemConfig(final ExamDetail examDetail) {
                        if (examDetail == null) {
                            throw new EleExamException("Server api getExamDetail return examDetail is null.");
                        } else {
                            // The session id from the old config replaces the one in the fetched
                            // detail, so analysis refers to the session the caller already had.
                            examDetail.setSessionId(oldProblemConfig.getSessionId());
                            return MeasureProblemConfigHelper.create(
                                    examDetail,
                                    oldProblemConfig.getMeasureType(),
                                    oldProblemConfig.getMeasureProblemType(),
                                    oldProblemConfig.getCustomData(),
                                    oldProblemConfig.getMeasureResultActivityClass()
                            );
                        }
                    }

                });
    }

    /**
     * Used by both start branches above; it emits whatever UserExam the problem service returns
     * for the start.
     */
    private static Observable<UserExam> startExam(final String examId) {
        return ExamDataLayerHelper.INSTANCE
                .getProblemService()
                .startExam(examId);
    }

    /**
     * Fetches the resource gateway's reference path, stores it as a string in the shared
     * QtiCacheManager instance, and emits true for each response. Failures reach the subscriber as
     * errors, so true means only that a response arrived.
     */
    public static Observable<Boolean> getRefPath() {
        return ExamDataLayerHelper
                .INSTANCE
                .getResGatewayService()
                .getRefPath()
                .doOnNext(new Action1<QtiRefPath>() {
                    @Override
                    public void call(final QtiRefPath qtiRefPath) {
                        cacheRefPath(qtiRefPath);
                    }

                    public void cacheRefPath(final QtiRefPath qtiRefPath) {
                        // A null response is not cached but still maps to true below.
                        if (qtiRefPath != null) {
                            QtiCacheManager.getInstance().setRefPath(String.valueOf(qtiRefPath.getRefPath()));
                        }
                    }
                })
                .map(new Func1<QtiRefPath, Boolean>() {
                    @Override
                    public Boolean call(final QtiRefPath qtiRefPath) {
                        return toSuccess(qtiRefPath);
                    }

                    public Boolean toSuccess(final QtiRefPath qtiRefPath) {
                        return true;
                    }
                });

    }
}
