package com.valrito.u.student.bean;

/** Reply of the submissions of a quiz. */
public class Submission {
    private boolean status;
    /**
     * Same SubmissionModel shape that SubmissionUpload carries, so one reader serves both.
     */
    private SubmissionModel submission;

    public boolean getStatus() {
        return status;
    }

    public SubmissionModel getSubmission() {
        return submission;
    }
}
