/*
 * Adds to a comment the post id, like and reply counts kept as strings, a vote log and the nested
 * comments; only the like count and the vote log have setters, and voteLog has no getter.
 */
package com.valrito.u.student.bean;

/** A post of a discussion: a message with its likes and comments counted. */
public class dataList extends children {
    private String postId;
    private String voteUpCount;
    private String postsCount;
    private String voteLog;
    private children[] children;

    public String getPostId() {
        return postId;
    }

    public String getVoteUpCount() {
        return voteUpCount;
    }

    public void setVoteUpCount(String voteUpCount) {
        this.voteUpCount = voteUpCount;
    }

    public String getPostsCount() {
        return postsCount;
    }

    public children[] getChildren() {
        return children;
    }

    public void setVoteLog(String voteLog) {
        this.voteLog = voteLog;
    }
}
