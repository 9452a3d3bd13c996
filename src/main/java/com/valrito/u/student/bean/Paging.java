package com.valrito.u.student.bean;

/** Paging of a list: the total number of rows. */
public class Paging {
    /**
     * Kept as text; parse it before using it as a count.
     */
    private String total;

    public String getTotal() {
        return total;
    }
}
