package com.volley.request;

import com.volley.Response;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stand-in for the com.volley fork's PostFormRequest: a POST of the parameters as a form, whose
 * response Gson parses into the given type.
 */
public class PostFormRequest<T> extends TypedRequest<T> {

    public PostFormRequest(String url, Type type, Map<String, String> params, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, type, params, listener, errorListener);
    }
}
