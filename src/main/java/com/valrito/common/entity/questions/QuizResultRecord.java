/*
 * Result of one quiz submission: class and quiz ids, submission id, full and user scores,
 * remaining submission count, right and wrong answer counts, elapsed time text and total question
 * count. An instance is built either field by field through the long constructor or by copying
 * from a QuizResultInfo through its getters. Setters allow any value to be changed afterwards, and
 * no method checks that the right and wrong counts fit within the total.
 */
package com.valrito.common.entity.questions;

public class QuizResultRecord {
    private int classId;
    private int quizId;

    /**
     * All values are positional, and several neighbouring parameters share a type (the two floats,
     * the right and wrong counts), so passing them in the wrong order compiles without error.
     */
    public QuizResultRecord(int classId, int quizId, int submissionId, float fullScore, float userScore,
                            int remainingSubmissionTimes, int rightAnswersNumber, int wrongAnswersNumber,
                            String elapsedTime, int totalQuizCount) {
        this.classId = classId;
        this.quizId = quizId;
        this.submissionId = submissionId;
        this.fullScore = fullScore;
        this.userScore = userScore;
        this.remainingSubmissionTimes = remainingSubmissionTimes;
        this.rightAnswersNumber = rightAnswersNumber;
        this.wrongAnswersNumber = wrongAnswersNumber;
        this.elapsedTime = elapsedTime;
        this.totalQuizCount = totalQuizCount;
    }

    /**
     * Copies values from a QuizResultInfo; classId is not taken from it and stays 0 until
     * setClassId is called.
     */
    public QuizResultRecord(QuizResultInfo dataInit) {
        this.quizId = dataInit.getQuiz_id();
        this.submissionId = dataInit.getSubmission_id();
        this.fullScore = Float.valueOf(dataInit.getScore());
        this.userScore = Float.valueOf(dataInit.getScore());
        this.remainingSubmissionTimes = dataInit.getLast_submission_count();
        this.rightAnswersNumber = dataInit.getResultCorrectCount();
        this.wrongAnswersNumber = dataInit.getResultErrorCount();
        this.elapsedTime = dataInit.getSpeed_time_str();
        this.totalQuizCount = dataInit.getQuiz_questions_count();
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(int submissionId) {
        this.submissionId = submissionId;
    }

    public float getFullScore() {
        return fullScore;
    }

    public void setFullScore(float fullScore) {
        this.fullScore = fullScore;
    }

    public float getUserScore() {
        return userScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public int getRemainingSubmissionTimes() {
        return remainingSubmissionTimes;
    }

    public void setRemainingSubmissionTimes(int remainingSubmissionTimes) {
        this.remainingSubmissionTimes = remainingSubmissionTimes;
    }

    public int getRightAnswersNumber() {
        return rightAnswersNumber;
    }

    public void setRightAnswersNumber(int rightAnswersNumber) {
        this.rightAnswersNumber = rightAnswersNumber;
    }

    public int getWrongAnswersNumber() {
        return wrongAnswersNumber;
    }

    public void setWrongAnswersNumber(int wrongAnswersNumber) {
        this.wrongAnswersNumber = wrongAnswersNumber;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getTotalQuizCount() {
        return totalQuizCount;
    }

    public void setTotalQuizCount(int totalQuizCount) {
        this.totalQuizCount = totalQuizCount;
    }

    /**
     * These fields sit after the accessors, but field position has no effect in Java; both
     * constructors fill all of them, and only classId is left unset by the copying constructor.
     */
    private int submissionId;
    private float fullScore;
    private float userScore;
    private int remainingSubmissionTimes;
    private int rightAnswersNumber;
    private int wrongAnswersNumber;
    /**
     * Elapsed time is kept as ready-made text, copied as is from getSpeed_time_str in the copying
     * constructor, not as a number.
     */
    private String elapsedTime;
    private int totalQuizCount;


}
