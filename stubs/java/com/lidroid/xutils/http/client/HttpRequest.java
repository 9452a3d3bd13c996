package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest (xUtils 2 is served by no registry here): only the request
 * methods the app names.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT
    }
}
