package com.valrito.u.student.bean;

/** Reply of a submission: status "0" when kept, with the user's submissions. */
public class SubmissionUpload {
    /**
     * A string: compare with "0", unlike the boolean status of Submission.
     */
    private String status;
    private SubmissionModel submission;

    public String getStatus() {
        return status;
    }

    public SubmissionModel getSubmission() {
        return submission;
    }
}
