/*
 * Read-only holder of one quiz submission result; no code here sets a field, and each getter
 * returns its field unchanged.
 */
package com.valrito.common.entity.questions;

/**
 * Result of a quiz submission as the server gives it.
 */
public class QuizResultInfo {

    private int quiz_id;
    private int submission_id;
    /**
     * score and speed_time_str are kept as strings exactly as given, not as numbers.
     */
    private String score;
    private int last_submission_count;
    /**
     * The correct and error counts are separate fields; nothing here ties their sum to
     * quiz_questions_count.
     */
    private int resultCorrectCount;
    private int resultErrorCount;
    private String speed_time_str;
    private int quiz_questions_count;

    public int getQuiz_id() {
        return quiz_id;
    }

    public int getSubmission_id() {
        return submission_id;
    }

    public String getScore() {
        return score;
    }

    public int getLast_submission_count() {
        return last_submission_count;
    }

    public int getResultCorrectCount() {
        return resultCorrectCount;
    }

    public int getResultErrorCount() {
        return resultErrorCount;
    }

    public String getSpeed_time_str() {
        return speed_time_str;
    }

    public int getQuiz_questions_count() {
        return quiz_questions_count;
    }

}
