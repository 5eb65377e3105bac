// Stand-in for the exam SDK's data layer and, behind it, the exam server (both cannot be had). The exams live in
// memory with the user's status, sessions and answers: starting opens a session (status 8, answering),
// submitting closes it (status 16, submitted; a second submit is refused as a repeat), saved answers are kept.
// The resource gateway's QTI ref path is a stored value.
package com.nd.hy.android.ele.exam.problem.inject;

import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;

import rx.Observable;

public enum ExamDataLayerHelper {
    INSTANCE;

    public static final int STATUS_ANSWERING = 8;
    public static final int STATUS_SUBMITTED = 16;
    public static final String REPEAT_SUBMIT = "EXAM/REPEAT_SUBMIT";

    private final ProblemService problemService = new ProblemService();
    private final ResGatewayService resGatewayService = new ResGatewayService();

    public ProblemService getProblemService() {
        return problemService;
    }

    public ResGatewayService getResGatewayService() {
        return resGatewayService;
    }

    public static class ProblemService {

        private final Map<String, ExamDetail> exams = new ConcurrentHashMap<>();

        /** Puts an exam on the server. */
        public void addExam(ExamDetail exam) {
            exams.put(exam.getExamId(), exam);
        }

        /** A copy of the exam's detail; null for an unknown exam. */
        public Observable<ExamDetail> getExamDetail(final String examId) {
            return Observable.fromCallable(new Callable<ExamDetail>() {
                @Override
                public ExamDetail call() {
                    ExamDetail exam = exams.get(examId);
                    return exam == null ? null : exam.copy();
                }
            });
        }

        public Observable<UserExam> startExam(final String examId) {
            return Observable.fromCallable(new Callable<UserExam>() {
                @Override
                public UserExam call() {
                    ExamDetail exam = find(examId);
                    synchronized (exam) {
                        UserExamData data = new UserExamData();
                        data.setStartTime(DateUtil.format(System.currentTimeMillis()));
                        exam.setUserExamData(data);
                        exam.setSessionId(UUID.randomUUID().toString());
                        exam.setStatus(STATUS_ANSWERING);
                        return userExam(exam);
                    }
                }
            });
        }

        public Observable<UserExam> submitExam(final String examId, final String sessionId) {
            return Observable.fromCallable(new Callable<UserExam>() {
                @Override
                public UserExam call() {
                    ExamDetail exam = session(examId, sessionId);
                    synchronized (exam) {
                        if (exam.getStatus() != STATUS_ANSWERING) {
                            throw new EleExamException(REPEAT_SUBMIT, "该次考试已提交");
                        }
                        exam.getUserExamData().setSubmitTime(DateUtil.format(System.currentTimeMillis()));
                        exam.setStatus(STATUS_SUBMITTED);
                        return userExam(exam);
                    }
                }
            });
        }

        /** Keeps the session's answers; a submitted session takes none. */
        public Observable<Boolean> saveAnswers(final String examId, final String sessionId,
                                               final Map<String, String> answers) {
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ExamDetail exam = session(examId, sessionId);
                    synchronized (exam) {
                        if (exam.getStatus() != STATUS_ANSWERING) {
                            throw new EleExamException(REPEAT_SUBMIT, "该次考试已提交");
                        }
                        exam.getUserExamData().getAnswers().putAll(answers);
                        return true;
                    }
                }
            });
        }

        ExamDetail find(String examId) {
            ExamDetail exam = exams.get(examId);
            if (exam == null) {
                throw new EleExamException("EXAM/NOT_FOUND", "考试不存在");
            }
            return exam;
        }

        ExamDetail session(String examId, String sessionId) {
            ExamDetail exam = find(examId);
            if (sessionId == null || !sessionId.equals(exam.getSessionId())) {
                throw new EleExamException("EXAM/SESSION_NOT_FOUND", "作答会话不存在");
            }
            return exam;
        }

        static UserExam userExam(ExamDetail exam) {
            UserExam userExam = new UserExam();
            userExam.setExamId(exam.getExamId());
            userExam.setSessionId(exam.getSessionId());
            userExam.setStatus(exam.getStatus());
            userExam.setUserExamData(exam.getUserExamData());
            return userExam;
        }
    }

    public static class ResGatewayService {

        private volatile String refPath;

        public void setRefPath(String refPath) {
            this.refPath = refPath;
        }

        public Observable<QtiRefPath> getRefPath() {
            return Observable.fromCallable(new Callable<QtiRefPath>() {
                @Override
                public QtiRefPath call() {
                    return new QtiRefPath(refPath);
                }
            });
        }
    }
}
