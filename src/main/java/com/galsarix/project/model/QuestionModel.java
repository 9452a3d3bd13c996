package com.galsarix.project.model;

/**
 * A question of a project form; required is 1 for a question that must be answered.
 */
public class QuestionModel {
    private String title;
    /**
     * An int, not a boolean: 1 marks a required question.
     */
    private int required;
    /**
     * Tells whether this question has been answered.
     */
    private boolean answer;

    public String getTitle() {
        return title;
    }

    public int getRequired() {
        return required;
    }

    public boolean isAnswer() {
        return answer;
    }
}
