package com.valrito.common.entity;

/**
 * Base of the records kept in the local database until the server has them: the user a record belongs to.
 */
public class PostServerStatus {

    /**
     * 0 until setUserId is called.
     */
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
