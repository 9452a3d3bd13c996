package com.volley.request;

import com.volley.Response;

import org.json.JSONObject;

/**
 * Stand-in for the com.volley fork's JsonObjectRequest: the served Volley's JsonObjectRequest (a
 * GET without a body, else a POST of the JSON object).
 */
public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }
}
