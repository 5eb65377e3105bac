// Stand-in for the exam SDK's exam detail model (vendor code that cannot be had): an exam and the user's state in it.
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

public class ExamDetail implements Serializable {

    private String examId;
    private String name;
    private int status;
    private String sessionId;
    private int duration;
    private UserExamData userExamData;

    public ExamDetail(String examId, String name, int status, int durationSecond) {
        this.examId = examId;
        this.name = name;
        this.status = status;
        this.duration = durationSecond;
    }

    public ExamDetail copy() {
        ExamDetail copy = new ExamDetail(examId, name, status, duration);
        copy.sessionId = sessionId;
        copy.userExamData = userExamData;
        return copy;
    }

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        this.userExamData = userExamData;
    }
}
