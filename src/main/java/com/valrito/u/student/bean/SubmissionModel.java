package com.valrito.u.student.bean;

/** The user's submissions of a quiz and the score that counts. */
public class SubmissionModel {
    /**
     * Kept apart from the score of each submission in the list.
     */
    private String score;
    private QuizSubmissionList[] quizSubmissionList;

    public String getScore() {
        return score;
    }

    public QuizSubmissionList[] getQuizSubmissionList() {
        return quizSubmissionList;
    }
}
