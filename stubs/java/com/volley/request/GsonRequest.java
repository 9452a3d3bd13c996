package com.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.JsonRequest;
import com.volley.Response;

import java.lang.reflect.Type;

/**
 * Stand-in for the com.volley fork's GsonRequest: a GET, or a request of the given method
 * (Volley's codes: 1 POST, 2 PUT, 3 DELETE) with a JSON body, whose response Gson parses into
 * the given type.
 */
public class GsonRequest<T> extends JsonRequest<T> {

    private final Type type;

    public GsonRequest(String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, type, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Type type, String json, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, json, listener, errorListener);
        this.type = type;
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        return TypedRequest.parse(response, type);
    }
}
