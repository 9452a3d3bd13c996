package com.valrito.u.student.bean;

/** One submission: its score, when it was finished and the answers as a JSON array of SubmissionData. */
public class QuizSubmissionList {
    private String score;
    private String finishedAt;
    /**
     * Raw JSON text; parse it into SubmissionData before reading the answers.
     */
    private String submissionData;

    public String getScore() {
        return score;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public String getSubmissionData() {
        return submissionData;
    }
}
