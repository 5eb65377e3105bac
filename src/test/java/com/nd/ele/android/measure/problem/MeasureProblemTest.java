/*
 * Tests the measure module's answer flow under Robolectric: preparing a response moves an exam's
 * status and session, preparing an analysis keeps the caller's session, and the exit and submit
 * dialogs save answers, post a sticky refresh event and then finish the page or open a result
 * page. Every exam comes from exam(), which registers it on the shared problem service SERVER so
 * that the prepare, start and submit calls can find it. The static counter examCount is shared by
 * exam() and show(), so exam ids and fragment tags keep rising across all the tests in the run and
 * are never reused.
 */
package com.nd.ele.android.measure.problem;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPrepareManager;
import com.nd.ele.android.measure.problem.qti.vp.container.exit.ExitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.BaseSubmitDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureProblemTest {

    /**
     * Fetched once when the class loads and shared by every test, so exams added by one test stay
     * on the service for the tests that follow.
     */
    static final ExamDataLayerHelper.ProblemService SERVER = ExamDataLayerHelper.INSTANCE.getProblemService();
    /**
     * Both exam() and show() pre-increment this counter, so the first exam gets id "q1", and ids
     * and tags skip numbers but never repeat.
     */
    static int examCount;

    /** An exam on the server stand-in, with the given status, 10 minutes long. */
    static ExamDetail exam(int status) {
        // The last argument is the exam length in seconds, which is why the submit test expects an
        // elapsed time below 600.
        ExamDetail exam = new ExamDetail("q" + (++examCount), "期末 考试", status, 600);
        SERVER.addExam(exam);
        return exam;
    }

    static MeasureProblemConfig config(ExamDetail exam, int measureType, MeasureProblemType type, String cmp) {
        // Fixes the "custom" and null arguments, so each test varies only the exam, the measure
        // type, the problem type and the result page cmp.
        return MeasureProblemConfigHelper.create(exam, measureType, type, "custom", null, cmp);
    }

    /**
     * Returns null on success and the error's message on failure: an error raised by the prepare
     * Observable reaches this catch as a RuntimeException through toBlocking().single().
     */
    static String failure(MeasureProblemConfig config) {
        try {
            QtiPrepareManager.getResponsePrepareInfo(config).toBlocking().single();
            return null;
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    @Test
    public void preparingToAnswerFollowsTheExamStatus() {
        // Preparing an exam with status 4 is expected to leave it at status 8, to return the
        // exam's own session id with the type turned into CONTINUE_RESPONSE, and to keep the
        // caller's result cmp.
        ExamDetail fresh = exam(4);
        MeasureProblemConfig started = QtiPrepareManager.getResponsePrepareInfo(
                config(fresh, MeasureType.EXAM, MeasureProblemType.NORMAL_RESPONSE, "cmp://r/p")).toBlocking().single();
        assertEquals(fresh.getSessionId(), started.getSessionId());
        assertEquals(8, fresh.getStatus());
        assertEquals(MeasureProblemType.CONTINUE_RESPONSE, started.getMeasureProblemType());
        assertEquals("cmp://r/p", started.getResultPageBaseCmp());
        // The finish time lies after the current time, so a session that has just started still
        // has time left.
        assertTrue(started.getUserFinishTime() > System.currentTimeMillis());

        // A PASS_BARRIER prepare on the same exam is expected to open a new session and to write
        // the new id back into fresh, while the BRUSH prepare after it reuses that session.
        String oldSession = fresh.getSessionId();
        MeasureProblemConfig barrier = QtiPrepareManager.getResponsePrepareInfo(
                config(fresh, MeasureType.EXAM, MeasureProblemType.PASS_BARRIER, null)).toBlocking().single();
        assertNotEquals(oldSession, barrier.getSessionId());
        assertEquals(fresh.getSessionId(), barrier.getSessionId());
        assertEquals(MeasureProblemType.PASS_BARRIER, barrier.getMeasureProblemType());

        MeasureProblemConfig going = QtiPrepareManager.getResponsePrepareInfo(
                config(fresh, MeasureType.EXAM, MeasureProblemType.BRUSH, null)).toBlocking().single();
        assertEquals(barrier.getSessionId(), going.getSessionId());
        assertEquals(MeasureProblemType.BRUSH, going.getMeasureProblemType());

        // Status 16 is refused with that message. An exam never added to SERVER makes the detail
        // lookup come back null, so the call fails with the API message instead.
        assertEquals("考试状态错误", failure(config(exam(16), MeasureType.EXAM, MeasureProblemType.BRUSH, null)));
        assertEquals("getExamDetail api return examDetail is null.",
                failure(config(new ExamDetail("none", "无", 4, 60), MeasureType.EXAM, MeasureProblemType.BRUSH, null)));
    }

    @Test
    public void preparingTheAnalysisKeepsTheCallersSessionAndTheRefPathIsCached() {
        // Status 16 is refused by the response prepare but accepted here. The caller's session
        // "s-old" passes through unchanged and the result page cmp comes back null.
        ExamDetail exam = exam(16);
        MeasureProblemConfig old = config(exam, MeasureType.EXAM, MeasureProblemType.BRUSH, "cmp://r/p");
        old.setSessionId("s-old");
        MeasureProblemConfig analysis = QtiPrepareManager.getAnalysePrepareInfo(old).toBlocking().single();
        assertEquals("s-old", analysis.getSessionId());
        assertEquals(null, analysis.getResultPageBaseCmp());

        // The gateway's ref path is fetched, reported as true and kept in the QtiCacheManager
        // singleton, so the value stays there for later tests.
        ExamDataLayerHelper.INSTANCE.getResGatewayService().setRefPath("/qti/ref/v2");
        assertTrue(QtiPrepareManager.getRefPath().toBlocking().single());
        assertEquals("/qti/ref/v2", QtiCacheManager.getInstance().getRefPath());
    }

    @Test
    public void theExitDialogTellsTimeLeftSavesTheAnswersPostsTheRefreshAndCloses() {
        ExamDetail exam = exam(4);
        // Starting the exam gives it user exam data, which is where the dialog's save must put the
        // answer for quiz1.
        SERVER.startExam(exam.getExamId()).toBlocking().single();
        // One answered quiz out of 3. In the submit test, the number given here comes back as the
        // "total" extra.
        ProblemContext problem = new ProblemContext(3);
        problem.putAnswer("quiz1", "A", true);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeasureProblemConfig config = config(exam, MeasureType.EXAM, MeasureProblemType.NORMAL_RESPONSE, null);
        View dialog = show(page, ExitDialogFragment.newInstance(problem, config));
        assertEquals("退出", text(dialog, R.id.tv_confirm_title));
        assertEquals("考试尚未结束，退出后考试计时不会停止，确定退出吗？", text(dialog, R.id.tv_confirm_content));

        // The receiver is made before the click but registered only after the save has finished. A
        // count of 1 therefore shows that the refresh was posted as a sticky event and delivered
        // on registration. Removing the sticky event afterwards stops it from reaching receivers
        // in later tests.
        Sticky sticky = new Sticky();
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        // Drives the loopers until the loading view hides, which happens only after the save has
        // completed.
        Pages.idleUntil(() -> dialog.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertTrue(exam.getUserExamData().getAnswers().containsKey("quiz1"));
        EventBus2.register(sticky);
        assertEquals(1, sticky.count);
        EventBus2.removeStickyEvent("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
        // The page finishes after a short delay, not at once; 150 ms of main looper time is enough
        // to pass it.
        assertFalse(page.isFinishing());
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());

        // A new activity is needed because page is already finishing.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View exercise = show(other, ExitDialogFragment.newInstance(problem,
                config(exam, MeasureType.EXERCISE, MeasureProblemType.NORMAL_RESPONSE, null)));
        assertEquals("确定退出吗？已作答的答案会被保存。", text(exercise, R.id.tv_confirm_content));
        MeasureProblemConfig timeUp = config(exam, MeasureType.EXAM, MeasureProblemType.NORMAL_RESPONSE, null);
        // With a finish time only half a second away, an exam also gets the plain save message
        // instead of the warning that the timer keeps running.
        timeUp.setUserFinishTime(System.currentTimeMillis() + 500);
        View late = show(other, ExitDialogFragment.newInstance(problem, timeUp));
        assertEquals("确定退出吗？已作答的答案会被保存。", text(late, R.id.tv_confirm_content));
    }

    @Test
    public void submittingOpensTheResultPageCmpWithItsParameters() {
        ExamDetail exam = exam(4);
        SERVER.startExam(exam.getExamId()).toBlocking().single();
        // Setting the start time 90 s back means the "sec" extra must be at least 90 and still
        // below the 600-second length.
        exam.getUserExamData().setStartTime(DateUtil.format(System.currentTimeMillis() - 90000));
        ProblemContext problem = new ProblemContext(5);
        problem.putAnswer("quiz1", "A", true);
        problem.putAnswer("quiz2", "B", false);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Because a result cmp is given, the submit opens that page with string extras. "total" is
        // "5" from ProblemContext(5), and "correct_num" is "1" because only quiz1 was marked
        // correct.
        View dialog = show(page, submitDialog(problem,
                config(exam, MeasureType.EXAM, MeasureProblemType.NORMAL_RESPONSE, "cmp://com.nd.hy.e-exam/test")));
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        // Checked right after the click and before any idling, so the loading text must be set
        // synchronously by the click.
        assertEquals("正在交卷…", text(dialog, R.id.tv_loading_content));
        Pages.idleUntil(page::isFinishing);

        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(SampleContainerActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(exam.getExamId(), result.getStringExtra("exam_id"));
        assertEquals("期末 考试", result.getStringExtra("exam_name"));
        assertEquals(exam.getSessionId(), result.getStringExtra("session_id"));
        assertEquals("5", result.getStringExtra("total"));
        assertEquals("1", result.getStringExtra("correct_num"));
        int seconds = Integer.parseInt(result.getStringExtra("sec"));
        assertTrue(seconds >= 90 && seconds < 600);
        // After the submit the exam is at status 16, the status that the response prepare refuses
        // and the analysis prepare accepts.
        assertEquals(16, exam.getStatus());
    }

    @Test
    public void aRepeatSubmitIsTakenAsDoneAndOpensTheResultActivity() {
        ExamDetail exam = exam(4);
        SERVER.startExam(exam.getExamId()).toBlocking().single();
        MeasureProblemConfig config = config(exam, MeasureType.EXAM, MeasureProblemType.BRUSH, null);
        // Without a result cmp, the result goes to this activity class, with a serializable
        // MeasureResultConfig under "MEASURE_RESULT_CONFIG".
        config.setMeasureResultActivityClass(SampleContainerActivity.class);
        // The exam is submitted beforehand, so the dialog's own submit is a repeat.
        SERVER.submitExam(exam.getExamId(), exam.getSessionId()).toBlocking().single();

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Submit submit = submitDialog(new ProblemContext(1), config);
        View dialog = show(page, submit);
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        // A repeat submit is not treated as a failure. The dialog turns into a one-button notice
        // that a touch outside cannot cancel, and its confirm button then finishes the page, opens
        // the result activity and posts the sticky refresh.
        Pages.idleUntil(() -> "该次考试已提交，请勿重复交卷".equals(text(dialog, R.id.tv_confirm_content)));
        assertFalse(shadowOf(submit.getDialog()).isCancelableOnTouchOutside());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm_cancel).getVisibility());

        Sticky sticky = new Sticky();
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(page.isFinishing());
        MeasureResultConfig result = (MeasureResultConfig) shadowOf(page).getNextStartedActivity()
                .getSerializableExtra("MEASURE_RESULT_CONFIG");
        assertEquals(exam.getExamId(), result.getMeasureId());
        assertEquals(exam.getSessionId(), result.getUserExam().getSessionId());
        assertEquals(MeasureProblemType.BRUSH, result.getMeasureProblemType());
        EventBus2.register(sticky);
        assertEquals(1, sticky.count);
        EventBus2.removeStickyEvent("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
    }

    @Test
    public void withNoNetworkTheSubmitDialogSaysSoAndAFailedSubmitToastsAndCloses() {
        ExamDetail exam = exam(4);
        SERVER.startExam(exam.getExamId()).toBlocking().single();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the first click only changes the message. The second click
        // dismisses the dialog without submitting, so the status stays 8.
        shadowOf(network).setActiveNetworkInfo(null);
        MeasureProblemConfig config = config(exam, MeasureType.EXAM, MeasureProblemType.BRUSH, null);
        Submit submit = submitDialog(new ProblemContext(1), config);
        View dialog = show(page, submit);
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        assertEquals("网络不可用，请检查网络后重新交卷", text(dialog, R.id.tv_confirm_content));
        dialog.findViewById(R.id.tv_confirm_sure).performClick();
        Pages.idle();
        assertFalse(submit.isAdded());
        assertEquals(8, exam.getStatus());

        shadowOf(network).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        // An unknown session id makes the server fail. The failure message is shown as a toast,
        // the dialog is removed and the page stays open.
        config.setSessionId("gone");
        Submit failing = submitDialog(new ProblemContext(1), config);
        View second = show(page, failing);
        second.findViewById(R.id.tv_confirm_sure).performClick();
        Pages.idleUntil(() -> !failing.isAdded());
        assertEquals("作答会话不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /**
     * A new tag on every call lets several dialogs be shown on one activity. Idling lets the
     * fragment transaction run and create the view before getView is read.
     */
    static View show(FragmentActivity page, DialogFragment fragment) {
        fragment.show(page.getSupportFragmentManager(), "dialog" + (++examCount));
        Pages.idle();
        return fragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The problem and config go in under the argument keys that the base dialog reads.
     */
    static Submit submitDialog(ProblemContext problem, MeasureProblemConfig config) {
        return FragmentBuilder.create(new Submit())
                .putSerializable("PROBLEM_CONTEXT", problem)
                .putSerializable("MEASURE_PROBLEM_CONFIG", config)
                .build();
    }

    /** The answer screen's submit dialog, as a caller gives it. */
    public static class Submit extends BaseSubmitDialogFragment {
        /**
         * super.initView() runs first so that the base class's views exist. The confirm button
         * then starts the presenter's submit, and cancel only dismisses the dialog.
         */
        @Override
        protected void initView() {
            super.initView();
            mTvConfirmContent.setText("确定交卷吗？");
            mTvConfirmSure.setOnClickListener(v -> mPresenter.start());
            mTvConfirmCancel.setOnClickListener(v -> dismiss());
        }

        /**
         * Hands the result to the base class's submitSuccessAndExit, which the tests show posting
         * the refresh and leaving the page for the result.
         */
        @Override
        public void onSubmitSuccess(UserExam userExam) {
            submitSuccessAndExit(userExam);
        }
    }

    /**
     * Counts refresh events. It is registered only after the event has been posted, so any count
     * it records comes from sticky delivery.
     */
    static class Sticky {
        int count;

        @ReceiveEvents("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH")
        void onRefresh() {
            count++;
        }
    }
}
