package com.valrito.u.student.bean;

/** Reply of an action: status 0 means done, otherwise message says why not. */
public class StatusObject {
    /**
     * An int here: 0 is success, unlike the boolean status of MsgObject.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
