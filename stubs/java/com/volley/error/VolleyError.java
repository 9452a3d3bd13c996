package com.volley.error;

/**
 * Stand-in for the com.volley fork's VolleyError: the served Volley's error as the fork's type,
 * with the server's response (networkResponse) when there was one.
 */
public class VolleyError extends com.android.volley.VolleyError {

    private final String message;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.networkResponse);
        message = error.getMessage();
        initCause(error);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
