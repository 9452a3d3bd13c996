/*
 * Serializable order record that links a user to a course through course, LMS course, order and
 * user ids. It extends PostServerStatus and overrides the inherited getUserId and setUserId, so
 * the user id lives in this class's own long field. The four-argument constructor fills every id
 * at once, while the empty one leaves them at zero for setters to fill.
 */
package com.valrito.common.entity.order;

import com.valrito.common.entity.PostServerStatus;

import java.io.Serializable;

public class Orders extends PostServerStatus implements Serializable{
    private int id;
    private long userId;
    private int courseId;
    private int lmsCourseId;
    private long orderId;

    public Orders() {
    }

    /**
     * Arguments go in the order course id, LMS course id, order id, user id; the two long ids are
     * adjacent, so swapping them compiles without error.
     */
    public Orders(int couresId, int lmsCourseId, long orderId, long userId) {
        this.courseId = couresId;
        this.lmsCourseId = lmsCourseId;
        this.orderId = orderId;
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getLmsCourseId() {
        return lmsCourseId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setLmsCourseId(int lmsCourseId) {
        this.lmsCourseId = lmsCourseId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
