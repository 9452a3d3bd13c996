package com.galsarix.download.model;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP requests of the download queue.
 */
public class OKHttpUtils {

    /**
     * One client shared by every request of the queue, so they reuse its connection pool and
     * threads.
     */
    static final OkHttpClient client = new OkHttpClient();

    /** The body of a GET of the url; a reply that is not 2xx is an IOException. */
    public static String loadStringFromUrl(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("GET " + url + ": " + response.code());
            }
            // string() reads the whole body into memory; the close in finally releases the
            // connection on every path, the error path included.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
