package com.valrito.u.student.bean;

/** Reply of a discussion: the topic, the first page of posts and the server time. */
public class TopicAll {
    private String status;
    private String serviceTime;
    private TopicModel topic;
    /**
     * Named reply here, though Posts calls the same PostModel post.
     */
    private PostModel reply;

    public String getStatus() {
        return status;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public TopicModel getTopic() {
        return topic;
    }

    public PostModel getReply() {
        return reply;
    }
}
