package com.valrito.u.student.bean;

/** Reply of an action: true when done, otherwise message says why not. */
public class MsgObject {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    /**
     * Only meaningful when getStatus is false.
     */
    public String getMessage() {
        return message;
    }
}
