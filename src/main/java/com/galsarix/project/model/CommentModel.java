package com.galsarix.project.model;

/**
 * A comment, optionally a reply to another user; the flags tell whether the writer and the one
 * replied to are a judge or the advisor.
 */
public class CommentModel {
    /**
     * There are getters only, so the fields are filled by reflection, as Gson does.
     */
    private String body;
    private long createdAt;
    private String userName;
    /**
     * toUserName and the two toUser flags only matter when the comment is a reply.
     */
    private String toUserName;
    /**
     * The writer's flags and the replied-to user's flags are read separately for each side.
     */
    private boolean judge;
    private boolean toUserJudge;
    private boolean advisor;
    private boolean toUserAdvisor;

    public String getBody() {
        return body;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public boolean isJudge() {
        return judge;
    }

    public boolean isToUserJudge() {
        return toUserJudge;
    }

    public boolean isAdvisor() {
        return advisor;
    }

    public boolean isToUserAdvisor() {
        return toUserAdvisor;
    }
}
