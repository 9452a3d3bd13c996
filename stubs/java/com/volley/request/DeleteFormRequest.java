package com.volley.request;

import android.net.Uri;

import com.volley.Response;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stand-in for the com.volley fork's DeleteFormRequest: a DELETE whose response Gson parses into
 * the given type. The served Volley sends no body with a DELETE, so the parameters go in the query.
 */
public class DeleteFormRequest<T> extends TypedRequest<T> {

    public DeleteFormRequest(String url, Type type, Map<String, String> params, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(Method.DELETE, url, type, params, listener, errorListener);
    }

    @Override
    public String getUrl() {
        Uri.Builder url = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> p : params.entrySet()) {
            url.appendQueryParameter(p.getKey(), p.getValue());
        }
        return url.build().toString();
    }
}
