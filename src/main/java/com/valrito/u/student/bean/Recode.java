/*
 * Tracks one question's state while a quiz is taken or reviewed: its position, its marking status,
 * the chosen answers keyed by string, and whether it was judged correct.
 */
package com.valrito.u.student.bean;

import java.util.HashMap;

/** The record of one question while a quiz is taken or reviewed. */
public class Recode {
    private int index;
    /** MconfigUtils.EXAM_DEF, EXAM_RIGHT or EXAM_WRONG */
    private String status;
    private HashMap<String, Answer> answers;
    /**
     * Boxed, so it stays null until setCorrect is called, which is distinct from false.
     */
    private Boolean correct;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HashMap<String, Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<String, Answer> answers) {
        this.answers = answers;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }
}
