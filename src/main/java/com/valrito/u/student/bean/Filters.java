package com.valrito.u.student.bean;

/**
 * Carries two optional string filters, a topic id and a vote-log user id; either stays null unless
 * its setter is called.
 */
public class Filters {

    private String topicId;

    private String voteLogUserId;

    public String getVoteLogUserId() {
        return voteLogUserId;
    }

    public void setVoteLogUserId(String voteLogUserId) {
        this.voteLogUserId = voteLogUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

}
