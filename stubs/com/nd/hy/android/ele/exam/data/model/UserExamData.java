// Stand-in for the exam SDK's user-exam data model (vendor code that cannot be had): a session's times (server
// time text, see DateUtil), answers and paper.
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserExamData implements Serializable {

    private String startTime;
    private String submitTime;
    private int paperLocation;
    private String qtiPaper;
    private HashMap<String, String> answers = new HashMap<>();

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public void setPaperLocation(int paperLocation) {
        this.paperLocation = paperLocation;
    }

    public String getQtiPaper() {
        return qtiPaper;
    }

    public void setQtiPaper(String qtiPaper) {
        this.qtiPaper = qtiPaper;
    }

    public Map<String, String> getAnswers() {
        return answers;
    }
}
