package com.volley.request;

import com.volley.Response;

import org.json.JSONArray;

/**
 * Stand-in for the com.volley fork's JsonArrayRequest: a GET whose body is a JSON array, done by
 * the served Volley's JsonArrayRequest.
 */
public class JsonArrayRequest extends com.android.volley.toolbox.JsonArrayRequest {

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}
