/*
 * Base dialog for submitting a measure. It creates a SubmitPresenter, shows either progress or a
 * one-button message in a shared loading-and-confirm layout, and on success opens a result screen
 * and finishes the host activity. The result screen is either a given activity, opened with a
 * MeasureResultConfig built from the user exam, or a component page. The page's address is built
 * from the config, the problem context's counts and a computed time spent. A repeated submit is
 * handled like a success without server data.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交基类Fragment
 */

public abstract class BaseSubmitDialogFragment
        extends BasePbmDialogFragment
        implements SubmitContract.View {

    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;

    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;

    protected SubmitContract.Presenter mPresenter;
    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;
    protected RelativeLayout mRlLoading;
    //文字
    protected TextView mTvLoadingContent;

    /**
     * Read by the key listener at each key press rather than captured when the listener is set.
     */
    protected boolean mDisableBack;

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

    @Override
    public void setLoadingIndicator(boolean active) {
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

    /**
     * Shows the message and closes only the dialog; the host activity stays open.
     */
    @Override
    public void onSubmitError(String msg) {
        showMessage(msg);
        dismiss();
    }

    @Override
    public void disableBack(boolean disable) {
        mDisableBack = disable;
        // Returning true from onKey consumes BACK, so while disabled it does not close the dialog;
        // other keys are not consumed. getDialog() is dereferenced, so this may run only once the
        // dialog exists.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return mDisableBack;
                }
                return false;
            }
        });
        getDialog().setCanceledOnTouchOutside(!mDisableBack);
    }

    private void initPresenter() {
        mPresenter = new SubmitPresenter(this, mProblemContext, mMeasureProblemConfig);
    }

    protected void initView() {

        mLlConfirm = findView(R.id.ll_confirm);
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);
        mRlLoading = findView(R.id.rl_loading);
        mTvLoadingContent = findView(R.id.tv_loading_content);
    }

    protected void submitSuccessAndExit(final UserExam userExam) {
        // With a result activity class, that activity is started and the prepare fragment is told
        // to refresh. Without one, the component page is opened and no refresh event is posted.
        // The host activity is finished in both cases.
        if (mMeasureProblemConfig.getMeasureResultActivityClass() != null) {
            startMeasureResultActivity(userExam);
            EventBus.postEventSticky("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
        } else {
            gotoResultPageCmp(mMeasureProblemConfig.getResultPageBaseCmp(), userExam);
        }
        getActivity().finish();
    }


    /**
     * 无网的处理
     */
    @Override
    public void showNetErrorDialog() {
        showSingleDialog(R.string.hyee_network_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 重复提交的处理
     */
    @Override
    public void handleRepeatSubmit() {
        showSingleDialog(R.string.hyee_repeat_submit, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // No user exam is passed, so the result screens fall back to config values: a
                // placeholder UserExam, or the timer-based time spent in gotoResultPageCmp.
                submitSuccessAndExit(null);
            }
        });
        // Back and outside touches are blocked, leaving this confirm button as the way out.
        disableBack(true);
    }

    /**
     * 展示单个按钮的的dialog弹窗
     *
     * @param contentResId 内容resID
     * @param clickListener 点击事件
     */
    private void showSingleDialog(int contentResId, View.OnClickListener clickListener) {
        // Reuses the confirm layout as a message box: the loader, title and cancel button are
        // hidden, and the confirm button's text and listener are replaced, so any earlier confirm
        // action is lost.
        mRlLoading.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.VISIBLE);
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(contentResId);
        mTvConfirmSure.setOnClickListener(clickListener);
        mTvConfirmSure.setText(R.string.hy_pbm_confirm);
    }

    /**
     * 跳转到结果页面cmp
     * @param baseCmp 统一的成绩单cmp地址
     * @param userExam 本次考试数据信息
     */
    private void gotoResultPageCmp(String baseCmp, UserExam userExam) {
        long costMillis = 0;
        // The duration is stored in seconds; the 1000L factor makes the product a long before it
        // is used as milliseconds.
        long durationMillis = mMeasureProblemConfig.getExamDurationSecond() * 1000L;
        if (userExam != null) {
            UserExamData userExamData = userExam.getUserExamData();
            if (userExamData != null) {
                // When the user exam carries its data, the time spent is the submit time minus the
                // start time, each converted with DateUtil.formatLong.
                costMillis = DateUtil.formatLong(userExamData.getSubmitTime())
                        - DateUtil.formatLong(userExamData.getStartTime());
            } else {
                Ln.e("userExamData is null");
            }
        } else {
            Ln.e("userExam is null");
        }

        // A zero result, from missing data or equal times, falls back to the timer. Example: a 600
        // s exam is 600,000 ms; with the finish time 120,000 ms after the server time, the cost is
        // 600,000 - 120,000 = 480,000 ms.
        if (costMillis == 0) {
            long serverTime = ExamServerTimeUtils.getServerTimeMillis();
            long userFinishTime = mMeasureProblemConfig.getUserFinishTime();

            costMillis = durationMillis - (userFinishTime - serverTime);
            Ln.d("gotoResultPageCmp "
                    + " serverTime: %1$d; userFinishTime: %2$d; durationMillis: %3$d"
                    , serverTime, userFinishTime, durationMillis);
        }
        Ln.d("gotoResultPageCmp costMillis: %1$d", costMillis);
        // Caps the time spent at the duration. If the server time is already 5,000 ms past the
        // finish time, the fallback gives 605,000 ms, which is cut back to 600,000.
        if (costMillis > durationMillis) {
            costMillis = durationMillis;
        }

        // Only exam_name is URL-encoded; "sec" receives the cost in seconds.
        Map<String, String> params = new HashMap<>();
        //考试id
        params.put("exam_id", mMeasureProblemConfig.getExamId());
        //考试名称
        params.put("exam_name", ProtocolUtils.URLEncoder(mMeasureProblemConfig.getExamName()));
        //会话id
        params.put("session_id", mMeasureProblemConfig.getSessionId());
        //总题数
        params.put("total", String.valueOf(mProblemContext.getQuizTotalCount()));
        //答对的题数
        params.put("correct_num", String.valueOf(mProblemContext.getRightCount()));
        //考试所用时长
        params.put("sec", String.valueOf(costMillis / 1000));
        // CmpUtils.montageCmpParam combines the parameters with the base cmp, and the resulting
        // address is opened through AppFactory.
        String destCmp = CmpUtils.montageCmpParam(baseCmp, params);
        Ln.d("gotoResultPageCmp: " + destCmp);
        AppFactory.instance().goPage(getContext(), destCmp);
    }

    private void startMeasureResultActivity(UserExam userExam) {
        // Without a server user exam, a placeholder carries only the exam id and session id from
        // the config.
        if (userExam == null) {
            Ln.d("userExam is null");
            userExam = new UserExam();
            userExam.setExamId(mMeasureProblemConfig.getExamId());
            userExam.setSessionId(mMeasureProblemConfig.getSessionId());
        }
        UserExamData userExamData = userExam.getUserExamData();
        // Missing exam data is replaced by a new UserExamData with paper location 4 and attached
        // to the user exam. In either case the config's QTI paper is then set on it.
        if (userExamData == null) {
            Ln.d("userExamData is null");
            userExamData = new UserExamData();
            userExamData.setPaperLocation(4);
            userExam.setUserExamData(userExamData);
        }
        userExamData.setQtiPaper(mMeasureProblemConfig.getQtiPaper());
        MeasureProblemType measureProblemType = null;
        // Only BRUSH and PASS_BARRIER are passed on to the result config; any other problem type
        // leaves it null.
        if (mMeasureProblemConfig.getMeasureProblemType()
                == MeasureProblemType.BRUSH
                || mMeasureProblemConfig.getMeasureProblemType()
                == MeasureProblemType.PASS_BARRIER) {

            measureProblemType = mMeasureProblemConfig.getMeasureProblemType();
        }
        MeasureResultConfig measureResultConfig = new MeasureResultConfig.Builder()
                .setMeasureId(mMeasureProblemConfig.getExamId())
                .setMeasureType(mMeasureProblemConfig.getMeasureType())
                .setCustomData(mMeasureProblemConfig.getCustomData())
                .setUserExam(userExam).setFromScore(false)
                .setMeasureProblemType(measureProblemType).build();
        // The result config travels in the intent extras under MEASURE_RESULT_CONFIG.
        Intent intent = new Intent(getActivity(), mMeasureProblemConfig.getMeasureResultActivityClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
