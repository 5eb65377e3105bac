/*
 * Pairs the exit dialog's view callbacks with a presenter that starts the save and can cancel it.
 * The view gets a loading state and a label, then either success or failure.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

/**
 * 退出弹窗：保存答案后退出
 */
public interface ExitContract {

    interface View {

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int resId);

        void onSaveSuccess();

        void onSaveFail();
    }

    interface Presenter {

        void start();

        void unSubscribe();
    }
}
