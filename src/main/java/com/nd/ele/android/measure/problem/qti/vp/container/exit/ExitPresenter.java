/*
 * Saves the current answers for the configured exam and session on an IO thread. It then returns
 * to the main thread to clear the loading indicator and report success or failure to the view.
 * start shows the loading state before subscribing. unSubscribe cancels a pending save so that no
 * view callback arrives after the view is gone.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 退出前保存本次作答的答案
 */
public class ExitPresenter implements ExitContract.Presenter {

    private final ExitContract.View mView;
    private final ProblemContext mProblemContext;
    private final MeasureProblemConfig mMeasureProblemConfig;
    private Subscription mSubscription;

    public ExitPresenter(ExitContract.View view, ProblemContext problemContext,
                         MeasureProblemConfig measureProblemConfig) {
        mView = view;
        mProblemContext = problemContext;
        mMeasureProblemConfig = measureProblemConfig;
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.hyee_saving_answer);
        // Answers are read from the problem context when start is called, so edits made after that
        // are not in this save.
        mSubscription = ExamDataLayerHelper.INSTANCE.getProblemService()
                .saveAnswers(mMeasureProblemConfig.getExamId(), mMeasureProblemConfig.getSessionId(),
                        mProblemContext.getAnswers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        // The emitted flag is not checked; any emitted value is reported as
                        // success.
                        mView.setLoadingIndicator(false);
                        mView.onSaveSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure only logs the message; the indicator is cleared the same way
                        // as on success before the view is told.
                        Ln.e("save answers failed: %1$s", e.getMessage());
                        mView.setLoadingIndicator(false);
                        mView.onSaveFail();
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
