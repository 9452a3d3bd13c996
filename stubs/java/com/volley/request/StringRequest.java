package com.volley.request;

import com.volley.Response;

/**
 * Stand-in for the com.volley fork's StringRequest: a GET whose body is handed on as a String,
 * done by the served Volley's StringRequest.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}
