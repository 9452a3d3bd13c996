/*
 * Runs the whole request on whatever thread calls run and posts every event to the main thread
 * through deliver. Once the shared volatile state is CANCELLED, deliver drops every event except
 * CANCELLED. cancel may come from another thread: it disconnects the shared connection, and the
 * download loop checks the same state between reads. A status of 300 or more reaches onFailure
 * with the error body as its message. A 416 on a resumed download counts as success with the file
 * already there.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for xUtils 2's HttpHandler: one request of the HttpUtils stand-in, run on a background
 * thread with HttpURLConnection. Its callback is told on the main thread (a Handler on the main
 * Looper). A download writes the body to a file, resuming with a Range header when asked, and
 * reports progress through onLoading.
 */
@SuppressWarnings("unchecked")
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final String method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile HttpURLConnection connection;

    public HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
                boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /** Stops the request; the callback hears onCancelled and nothing after it. */
    public void cancel() {
        if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
            return;
        }
        state = State.CANCELLED;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        deliver(State.CANCELLED, null, null, 0, 0);
    }

    @Override
    public void run() {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.STARTED;
        deliver(State.STARTED, null, null, 0, 0);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            long have = target != null && autoResume && target.exists() ? target.length() : 0;
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            boolean sendBody = params != null && params.hasBody() && !"GET".equals(method);
            if (sendBody && params.contentType() != null) {
                c.setRequestProperty("Content-Type", params.contentType());
            }
            for (String[] h : params == null ? new String[0][] : params.headers.toArray(new String[0][])) {
                c.setRequestProperty(h[0], h[1]);
            }
            if (sendBody) {
                byte[] body = params.body();
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = c.getResponseCode();
            if (target != null && have > 0 && code == 416) {
                // the file is already whole
                finish((T) target);
            } else if (code >= 300) {
                String body = c.getErrorStream() == null ? "" : read(c.getErrorStream());
                fail(new HttpException(code + " " + c.getResponseMessage()), body.isEmpty() ? c.getResponseMessage() : body);
            } else if (target == null) {
                finish((T) read(c.getInputStream()));
            } else {
                finish((T) download(c, code == 206 ? have : 0));
            }
        } catch (IOException e) {
            HttpException error = new HttpException(String.valueOf(e));
            error.initCause(e);
            fail(error, e.getMessage());
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private File download(HttpURLConnection c, long offset) throws IOException {
        long length = c.getContentLengthLong();
        long total = length < 0 ? -1 : offset + length;
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(target, offset > 0);
        long current = offset;
        long last = 0;
        try {
            state = State.LOADING;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                if (state == State.CANCELLED) {
                    return target;
                }
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= 300) {
                    last = now;
                    deliver(State.LOADING, null, null, total, current);
                }
            }
            deliver(State.LOADING, null, null, total, current);
        } finally {
            out.close();
            in.close();
        }
        String disposition = c.getHeaderField("Content-Disposition");
        if (autoRename && disposition != null) {
            Matcher m = FILENAME.matcher(disposition);
            if (m.find()) {
                File renamed = new File(parent, new File(m.group(1)).getName());
                if (target.renameTo(renamed)) {
                    return renamed;
                }
            }
        }
        return target;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void finish(T result) {
        if (state != State.CANCELLED) {
            state = State.SUCCESS;
            deliver(State.SUCCESS, result, null, 0, 0);
        }
    }

    private void fail(HttpException error, String msg) {
        if (state != State.CANCELLED) {
            state = State.FAILURE;
            deliver(State.FAILURE, error, msg, 0, 0);
        }
    }

    /** For SUCCESS a is the result; for FAILURE a is the error and b the message. */
    private void deliver(final State what, final Object a, final Object b, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (cb == null || (state == State.CANCELLED && what != State.CANCELLED)) {
                    return;
                }
                switch (what) {
                    case STARTED:
                        cb.onStart();
                        break;
                    case LOADING:
                        // isUploading is fixed at false here and the body is written with no
                        // progress events, whereas xUtils 2 reports upload progress with true.
                        cb.onLoading(total, current, false);
                        break;
                    case SUCCESS:
                        cb.onSuccess(new ResponseInfo<T>((T) a));
                        break;
                    case FAILURE:
                        cb.onFailure((HttpException) a, (String) b);
                        break;
                    default:
                        cb.onCancelled();
                }
            }
        });
    }
}
