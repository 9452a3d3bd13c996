package com.valrito.u.student.bean;

import java.util.Arrays;

/**
 * Pairs a status string with an array of StudentObject entries; the fields are public as well as
 * exposed by accessors, and toString lists each array element rather than the array reference.
 */
public class AuthStudentObject {
    public String status;
    public StudentObject[] data;

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    public StudentObject[] getData() {
        return data;
    }

    public void setData( StudentObject[] data ) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AuthStudentObject{" +
                "status='" + status + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
