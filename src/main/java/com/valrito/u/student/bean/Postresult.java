package com.valrito.u.student.bean;

/** Reply of a reply sent to a discussion. */
public class Postresult {
    private boolean status;

    /**
     * A plain boolean: false unless the reply sets it true.
     */
    public boolean getStatus() {
        return status;
    }
}
