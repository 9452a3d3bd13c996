package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for xUtils 2's HttpUtils (xUtils 2 is served by no registry here): each request runs
 * on a background thread through HttpURLConnection and its callback is told on the main thread.
 * No response cache is kept, so every request reaches the server.
 */
public class HttpUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** Kept for the callers that turn caching off; there is no cache to turn off. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        // The expiry is ignored in this stub; in xUtils 2 it is how long a cached GET response is
        // served before the server is asked again.
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The body reaches onSuccess as ResponseInfo.result, a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method.name(), url, params, null, false, false, callBack));
    }

    /**
     * Downloads url into the file target. autoResume asks only for the bytes the file lacks;
     * autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>("GET", url, null, new File(target), autoResume, autoRename, callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        POOL.execute(handler);
        return handler;
    }
}
