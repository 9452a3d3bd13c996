package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException: why a request of the HttpUtils stand-in failed.
 */
public class HttpException extends Exception {

    /**
     * This stub keeps no exception code, unlike xUtils 2's getExceptionCode; the status shows only
     * in the message.
     */
    public HttpException(String message) {
        super(message);
    }
}
