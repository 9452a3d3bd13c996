package com.valrito.u.student.bean;

/** Reply of the units of a class. */
public class CourseList {
    private boolean status;
    private CoureseItem[] data;

    public boolean getStatus() {
        return status;
    }

    /**
     * Returns the held array, not a copy; null if the reply lacked it.
     */
    public CoureseItem[] getData() {
        return data;
    }
}
