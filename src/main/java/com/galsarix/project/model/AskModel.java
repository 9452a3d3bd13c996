/*
 * Holds a question's author, whether they are the project's creator, the HTML body, the comment
 * count and the creation time. It has getters only, so its values are set without setters.
 */
package com.galsarix.project.model;

/**
 * A question asked on a project; the body is HTML.
 */
public class AskModel {
    private String avatarUrl;
    private String userName;
    private boolean creator;
    private String body;
    private int commentNum;
    private long createdAt;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCreator() {
        return creator;
    }

    public String getBody() {
        return body;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
