/*
 * Serializable record of one course order as a flat set of values: order, course and LMS course
 * ids, the owning user, course type and name, start and conclude times, order total and cover
 * image. Each value is read and written only through plain getters and setters, with no checks or
 * conversion. Every field is a primitive or a String, so the whole object serializes without
 * further types.
 */
package com.valrito.common.entity.order;

import java.io.Serializable;

public class MyCourseOrder implements Serializable{

    private int id;
    private int order_id;
    private int course_id;
    private int lms_course_id;
    /**
     * The user id is kept as a String here, while Orders keeps it as a long, so moving a value
     * between the two needs a parse or conversion.
     */
    private String userId;
    private String course_type;
    private String course_name;
    /**
     * Start and conclude times and the order total are stored as raw Strings; nothing here parses
     * or checks their format, so readers must interpret them.
     */
    private String lms_courses_start_at;
    private String lms_courses_conclude_at;
    private String order_total;
    private String course_cover_image;

    public int getOrder_id() {
        return order_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getLms_course_id() {
        return lms_course_id;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getLms_courses_start_at() {
        return lms_courses_start_at;
    }

    public String getLms_courses_conclude_at() {
        return lms_courses_conclude_at;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getCourse_cover_image() {
        return course_cover_image;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setLms_course_id(int lms_course_id) {
        this.lms_course_id = lms_course_id;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setLms_courses_start_at(String lms_courses_start_at) {
        this.lms_courses_start_at = lms_courses_start_at;
    }

    public void setLms_courses_conclude_at(String lms_courses_conclude_at) {
        this.lms_courses_conclude_at = lms_courses_conclude_at;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public void setCourse_cover_image(String course_cover_image) {
        this.course_cover_image = course_cover_image;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
