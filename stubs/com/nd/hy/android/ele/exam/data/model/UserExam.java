// Stand-in for the exam SDK's user-exam model (vendor code that cannot be had): one answering session of an exam.
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

public class UserExam implements Serializable {

    private String examId;
    private String sessionId;
    private int status;
    private UserExamData userExamData;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        this.userExamData = userExamData;
    }
}
