package com.galsarix.xutils;

/**
 * Receives sendHttpRequest outcomes: a response string or an error message, plus onFinished.
 */
public interface XUtils3Callback {

    void onSuccess(String value);

    void onFinished();

    void onError(Throwable error, String content);


}
