package com.galsarix.record;

/**
 * What the page gave for one recording: the topic it is posted to, the user's token, the page it
 * comes from ("discuss" or "bigbang") and the lid.
 */
public class RecordModel {
    /**
     * All fields start null, and a getter returns null until its setter has run. Callers check
     * before using a value.
     */
    private String topicId;
    private String token;
    private String from;
    private String lid;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
}
