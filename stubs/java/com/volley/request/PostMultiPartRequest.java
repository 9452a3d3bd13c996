/*
 * Builds a multipart/form-data body of string parts, then file parts each read whole, closed by
 * the boundary; both upload maps are always empty here, so the body is only the closing boundary
 * unless a subclass overrides them.
 */
package com.volley.request;

import com.android.volley.AuthFailureError;
import com.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the com.volley fork's PostMultiPartRequest: sends the string and file uploads as a
 * multipart/form-data body; Gson parses the response into the given type.
 */
public class PostMultiPartRequest<T> extends TypedRequest<T> {

    private static final String BOUNDARY = "----VolleyMultiPartBoundary";

    public PostMultiPartRequest(int method, String url, Type type, Response.Listener<T> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, type, null, listener, errorListener);
    }

    public Map<String, File> getFileUploads() {
        return Collections.emptyMap();
    }

    public Map<String, String> getStringUploads() {
        return Collections.emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> p : getStringUploads().entrySet()) {
                part(body, "name=\"" + p.getKey() + "\"", "text/plain; charset=utf-8");
                body.write(p.getValue().getBytes("utf-8"));
            }
            for (Map.Entry<String, File> f : getFileUploads().entrySet()) {
                part(body, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName() + "\"",
                        "application/octet-stream");
                body.write(Files.readAllBytes(f.getValue().toPath()));
            }
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
            return body.toByteArray();
        } catch (IOException e) {
            throw new AuthFailureError("could not read an upload", e);
        }
    }

    private static void part(ByteArrayOutputStream body, String disposition, String contentType) throws IOException {
        body.write(("\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("utf-8"));
    }
}
