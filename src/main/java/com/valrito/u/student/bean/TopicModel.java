/*
 * Read-only discussion topic: title, body, post count and two times, all strings, so callers must
 * parse createdAt and dueAt as milliseconds and postsCount as a number.
 */
package com.valrito.u.student.bean;

/** A discussion topic; times in milliseconds. */
public class TopicModel {
    private String title;
    private String body;
    private String createdAt;
    private String dueAt;
    private String postsCount;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDueAt() {
        return dueAt;
    }

    public String getPostsCount() {
        return postsCount;
    }
}
