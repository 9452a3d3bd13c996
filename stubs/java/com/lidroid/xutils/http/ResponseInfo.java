package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: the result of a finished request (the body as a String for
 * send, the File for download).
 */
public class ResponseInfo<T> {

    /**
     * Only the result is kept here; xUtils 2's ResponseInfo also carries the status code, reason
     * phrase and headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
