package com.valrito.common.exception;

/**
 * The codes of the app's input errors (DibitsExceptionC).
 */
public class DEC {

    /** Errors in what the user typed. */
    public static class Syntax {
        /**
         * Shows as the "1001: " prefix of a DibitsExceptionC message.
         */
        public static final int USER_EMAIL = 1001;
    }
}
