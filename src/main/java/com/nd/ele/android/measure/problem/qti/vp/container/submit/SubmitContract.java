/*
 * View and presenter roles for the submit dialog. The view exposes a Context for the network
 * check, a loading state, back-key blocking, and outcome callbacks for success, a general error,
 * no network and a repeat submission.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.content.Context;

import com.nd.hy.android.ele.exam.data.model.UserExam;

/**
 * 交卷弹窗：保存答案并交卷
 */
public interface SubmitContract {

    interface View {

        Context getContext();

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int resId);

        void disableBack(boolean disable);

        /** 交卷成功，由作答页的弹窗实现（一般调用 submitSuccessAndExit） */
        void onSubmitSuccess(UserExam userExam);

        void onSubmitError(String msg);

        void showNetErrorDialog();

        /**
         * Called instead of onSubmitError when the server reports the REPEAT_SUBMIT error code.
         */
        void handleRepeatSubmit();
    }

    interface Presenter {

        void start();

        void unSubscribe();
    }
}
