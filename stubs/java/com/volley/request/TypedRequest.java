/*
 * Decodes the body in the header charset, else UTF-8, and parses it with Gson into the given type
 * for the listener; a bad charset or bad JSON becomes a ParseError.
 */
package com.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.volley.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Part of the com.volley fork stand-in: a request of the served Volley whose response body is
 * parsed by Gson into the given type.
 */
abstract class TypedRequest<T> extends Request<T> {

    private final Type type;
    private final Response.Listener<T> listener;
    /** Form fields, or null. */
    final Map<String, String> params;

    TypedRequest(int method, String url, Type type, Map<String, String> params, Response.Listener<T> listener,
                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        return parse(response, type);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    static <T> com.android.volley.Response<T> parse(NetworkResponse response, Type type) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T parsed = new Gson().fromJson(json, type);
            return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }
}
