package com.valrito.common.entity.order;

import com.valrito.common.entity.PostServerStatus;

/**
 * Order of a course kept in the local database (post_status "synced" once the server has it); id is the row key.
 */
public class CourseOrder extends PostServerStatus {

    /**
     * Reached through getKeyId and setKeyId, and 0 until set.
     */
    private int id;
    private int lms_course_id;
    private String orderId;
    private String post_status;

    public int getLms_course_id() {
        return lms_course_id;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public int getKeyId() {
        return id;
    }

    public void setKeyId(int id) {
        this.id = id;
    }

}
