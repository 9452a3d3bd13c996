package com.valrito.u.student.bean;

/** A submitted answer as the server graded it ("true" when right). */
public class SubmissionData extends AnserResouce {
    /**
     * A string, not a boolean: compare it with "true".
     */
    private String correct;

    public String getCorrect() {
        return correct;
    }
}
