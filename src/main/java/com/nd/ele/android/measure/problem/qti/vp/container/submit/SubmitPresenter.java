/*
 * Submits the paper in two chained server steps: the current answers are saved first, and the exam
 * is submitted only after the save emits. Both steps run on an IO thread, with results delivered
 * on the main thread. Back navigation is blocked for the whole chain and unblocked only on an
 * ordinary error; success and repeat submission leave it blocked. unSubscribe cancels the chain.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import nd.sdp.common.leaf.core.utils.NetworkUtils;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 交卷：无网时提示；保存答案后交卷，交卷中不可返回；重复交卷按已交卷处理
 */
public class SubmitPresenter implements SubmitContract.Presenter {

    private final SubmitContract.View mView;
    private final ProblemContext mProblemContext;
    private final MeasureProblemConfig mMeasureProblemConfig;
    private Subscription mSubscription;

    public SubmitPresenter(SubmitContract.View view, ProblemContext problemContext,
                           MeasureProblemConfig measureProblemConfig) {
        mView = view;
        mProblemContext = problemContext;
        mMeasureProblemConfig = measureProblemConfig;
    }

    @Override
    public void start() {
        // Without a network the dialog is shown and the method returns before any loading state or
        // back block is set, so nothing needs undoing.
        if (!NetworkUtils.isConnected(mView.getContext())) {
            mView.showNetErrorDialog();
            return;
        }
        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.hyee_submitting);
        mView.disableBack(true);
        final String examId = mMeasureProblemConfig.getExamId();
        final String sessionId = mMeasureProblemConfig.getSessionId();
        final ExamDataLayerHelper.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        // concatMap runs submitExam once for each save emission, in order. If the save errors,
        // submit never runs and that error goes to the error callback.
        mSubscription = service.saveAnswers(examId, sessionId, mProblemContext.getAnswers())
                .concatMap(new Func1<Boolean, Observable<UserExam>>() {
                    @Override
                    public Observable<UserExam> call(Boolean saved) {
                        return service.submitExam(examId, sessionId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        mView.onSubmitSuccess(userExam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The code is compared with REPEAT_SUBMIT.equals, so an exception with a
                        // null code goes to the general error branch.
                        if (e instanceof EleExamException
                                && ExamDataLayerHelper.REPEAT_SUBMIT.equals(((EleExamException) e).getCode())) {
                            mView.handleRepeatSubmit();
                        } else {
                            // Back is unblocked before the error is reported so the user can leave
                            // or retry after an ordinary failure.
                            mView.disableBack(false);
                            mView.onSubmitError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void unSubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
