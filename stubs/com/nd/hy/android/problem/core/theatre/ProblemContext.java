// Stand-in for the problem SDK's answering state (vendor code that cannot be had; its answer screens are not part
// of this app): the quizzes' count and the user's answers, each marked right or not.
package com.nd.hy.android.problem.core.theatre;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProblemContext implements Serializable {

    private final int quizTotalCount;
    private final HashMap<String, String> answers = new HashMap<>();
    private final HashSet<String> rightQuizzes = new HashSet<>();

    public ProblemContext(int quizTotalCount) {
        this.quizTotalCount = quizTotalCount;
    }

    public void putAnswer(String quizId, String answer, boolean right) {
        answers.put(quizId, answer);
        if (right) {
            rightQuizzes.add(quizId);
        } else {
            rightQuizzes.remove(quizId);
        }
    }

    public Map<String, String> getAnswers() {
        return answers;
    }

    public int getQuizTotalCount() {
        return quizTotalCount;
    }

    public int getRightCount() {
        return rightQuizzes.size();
    }
}
