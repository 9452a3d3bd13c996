package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams: the body of a request, either form fields (sent as
 * application/x-www-form-urlencoded, UTF-8) or one entity (sent with the entity's content type).
 */
public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private HttpEntity bodyEntity;
    private String contentType;
    final List<String[]> headers = new ArrayList<String[]>();

    /** A header of the request; it wins over the content type of the body. */
    public void setHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** The content type of the body, in place of the entity's own. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    boolean hasBody() {
        return bodyEntity != null || !bodyParams.isEmpty();
    }

    String contentType() {
        if (contentType != null) {
            return contentType;
        }
        if (bodyEntity != null) {
            return bodyEntity.getContentType() == null ? null : bodyEntity.getContentType().getValue();
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    byte[] body() throws IOException {
        if (bodyEntity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bodyEntity.writeTo(out);
            return out.toByteArray();
        }
        StringBuilder form = new StringBuilder();
        for (String[] p : bodyParams) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }
}
