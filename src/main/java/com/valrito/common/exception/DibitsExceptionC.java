package com.valrito.common.exception;

/**
 * An input error with its code (DEC) and the message to show the user.
 */
public class DibitsExceptionC extends Exception {

    private final String messageX;

    public DibitsExceptionC(int code, String messageX) {
        // The code is kept only in this text: 1001 with "x" gives "1001: x".
        super(code + ": " + messageX);
        this.messageX = messageX;
    }

    /**
     * The message without the code prefix.
     */
    public String getMessageX() {
        return messageX;
    }
}
