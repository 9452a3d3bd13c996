package com.valrito.u.student.bean;

import java.io.Serializable;

/** A comment on a post (and the base of a post). */
public class children implements Serializable {
    /**
     * dataList extends this, so a field added here appears on every post too.
     */
    private String message;
    private String username;
    private String createdAt;

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
