/*
 * Confirmation dialog shown before leaving a measure. The user can cancel, or confirm to start an
 * ExitPresenter, which drives the loading view through setLoadingIndicator and setLoadingContent
 * and then calls onSaveSuccess or onSaveFail. Both outcomes lead to the same exit, which may post
 * a refresh event and then finishes the host activity after a short delay.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.exit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 退出弹窗
 */

public class ExitDialogFragment extends BasePbmDialogFragment implements ExitContract.View {

    /**
     * Filled from the fragment arguments under the key that newInstance writes; initView and exit
     * read it without a null check.
     */
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;

    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;

    protected ExitContract.Presenter mPresenter;

    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;
    protected RelativeLayout mRlLoading;
    //文字
    protected TextView mTvLoadingContent;

    public static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        return FragmentBuilder.create(new ExitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initPresenter();
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initPresenter() {
        mPresenter = new ExitPresenter(this, mProblemContext, mMeasureProblemConfig);
    }

    protected void initView() {
        mLlConfirm = findView(R.id.ll_confirm);
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);
        mRlLoading = findView(R.id.rl_loading);
        mTvLoadingContent = findView(R.id.tv_loading_content);
        mTvConfirmTitle.setText(R.string.hyee_exit);
        // The exam wording is used only when time is still left and the measure is not an
        // exercise. In every other case, including an expired timer, the exercise wording is
        // shown.
        mTvConfirmContent.setText(isShowTimer() && !MeasureType.isExercise(mMeasureProblemConfig.getMeasureType()) ?
                R.string.hyee_exam_exit_tip : R.string.hyee_exercise_exit_tip);

        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });

    }

    /**
     * 是否展示计时器
     */
    private boolean isShowTimer() {
        long serverTime = ExamServerTimeUtils.getServerTimeMillis();
        long userFinishTime = mMeasureProblemConfig.getUserFinishTime();
        // Integer division truncates, so less than a full second left counts as none: a finish
        // time 999 ms ahead gives 0 and false, while 1,500 ms ahead gives 1 and true.
        long remainTimeSecond = (userFinishTime - serverTime) / 1000;
        return remainTimeSecond > 0;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Hiding the loader does not bring the confirm panel back.
        if (active) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingContent(int resId) {
        mTvLoadingContent.setText(resId);
    }

    @Override
    public void onSaveSuccess() {
        exit();
    }

    /**
     * A failed save exits the same way as a successful one.
     */
    @Override
    public void onSaveFail() {
        exit();
    }

    private void exit() {
        refreshMeasurePrepareFragment();
        // The activity is finished 150 ms after the refresh event is posted. The check skips
        // finishing if, in that time, the fragment has been detached or has lost its activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 150);
    }

    private void refreshMeasurePrepareFragment() {
        MeasureProblemType measureProblemType = mMeasureProblemConfig.getMeasureProblemType();
        // Only NORMAL_RESPONSE and BRUSH post the sticky refresh event; other problem types exit
        // without it.
        if (measureProblemType == MeasureProblemType.NORMAL_RESPONSE
                || measureProblemType == MeasureProblemType.BRUSH) {

            EventBus.postEventSticky("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
        }
    }
}
