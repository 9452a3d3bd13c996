package com.volley;

import com.volley.error.VolleyError;

/**
 * Stand-in for the com.volley fork's Response (the fork is served by no registry here): its
 * listeners, which are also listeners of the served Volley (com.mcxiaoke.volley) that does the
 * work.
 */
public class Response {

    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    public interface ErrorListener extends com.android.volley.Response.ErrorListener {

        void onErrorResponse(VolleyError error);

        /** Volley's error reaches the fork's listener as the fork's VolleyError. */
        @Override
        default void onErrorResponse(com.android.volley.VolleyError error) {
            onErrorResponse(error instanceof VolleyError ? (VolleyError) error : new VolleyError(error));
        }
    }
}
