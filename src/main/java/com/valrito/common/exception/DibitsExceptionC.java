package com.valrito.common.exception;

/**
 * An input error with its code (DEC) and the message to show the user.
 */
public class DibitsExceptionC extends Exception {

    private final int code;
    private final String messageX;

    public DibitsExceptionC(int code, String messageX) {
        super(code + ": " + messageX);
        this.code = code;
        this.messageX = messageX;
    }

    public String getMessageX() {
        return messageX;
    }
}
