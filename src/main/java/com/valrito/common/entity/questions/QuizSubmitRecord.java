/*
 * Serializable summary of a user's quiz submissions: a count, the kept score and the list of
 * individual SubmitRecord entries. The list is stored and returned by reference and is null until
 * setSubmission is called.
 */
package com.valrito.common.entity.questions;

import java.io.Serializable;
import java.util.List;

public class QuizSubmitRecord implements Serializable {

    private int count;
    private float kept_score;
    private List<SubmitRecord> submission;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getKept_score() {
        return kept_score;
    }

    public void setKept_score(float kept_score) {
        this.kept_score = kept_score;
    }

    public List<SubmitRecord> getSubmission() {
        return submission;
    }

    public void setSubmission(List<SubmitRecord> submission) {
        this.submission = submission;
    }

}
