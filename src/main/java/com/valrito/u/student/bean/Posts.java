package com.valrito.u.student.bean;

/** Reply of a page of posts. */
public class Posts {
    /**
     * A string here, unlike the boolean status of most other replies.
     */
    private String status;
    private PostModel post;

    public String getStatus() {
        return status;
    }

    public PostModel getPost() {
        return post;
    }
}
