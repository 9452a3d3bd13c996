/*
 * Wraps the xUtils HTTP client in static helpers. The GET, POST, DELETE and PUT methods each pass
 * their verb to sendHttpRequest. That method checks connectivity first, then turns caching off and
 * sets a fixed connect timeout. It then adapts xUtils' four-method CommonCallback onto the
 * three-method XUtils3Callback. downLoadFile skips that path and gives its own callback straight
 * to xUtils with resumable saving. getSSLContext separately builds a TLS context that trusts one
 * certificate read from the app assets, keeping the last one built in a static field.
 */
package com.galsarix.project.xutils;

import android.content.Context;
import android.util.Log;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.network.NetworkUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpXUtils3Manager {

    private static final String TAG = "appdebug";

    /**
     * Private constructor, so callers reach the helpers statically.
     */
    private HttpXUtils3Manager() {

    }

    /**
     * Get网络请求
     * @param context
     *            上下文环境
     * @param params
     *            请求参数
     * @param mCallback
     *            接口回调
     */
    public static Callback.Cancelable getHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback){
        // Returns the xUtils Cancelable, or null when the connectivity check fails, so callers
        // must null-check before cancelling or passing it on.
        return sendHttpRequest(context, HttpMethod.GET, params, mCallback);
    }

    /**
     * Post网络请求
     * @param context
     *            上下文环境
     * @param params
     *            请求参数
     * @param mCallback
     *            接口回调
     */
    public static Callback.Cancelable postHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback) {
        return sendHttpRequest(context, HttpMethod.POST, params, mCallback);
    }

    /**
     * Delete网络请求
     * @param context
     *            上下文环境
     * @param params
     *            请求参数
     * @param mCallback
     *            接口回调
     */
    public static Callback.Cancelable deleteHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback) {
        return sendHttpRequest(context, HttpMethod.DELETE, params, mCallback);
    }

    /**
     * Put网络请求
     * @param context
     *            上下文环境
     * @param params
     *            请求参数
     * @param mCallback
     *            接口回调
     */
    public static Callback.Cancelable putHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback) {
        return sendHttpRequest(context, HttpMethod.PUT, params, mCallback);
    }

    /**
     * 下载文件(断点下载)
     * @param url
     *            下载地址
     * @param saveFilePath
     *            文件存储路径(路径+文件名)
     * @param callback
     *            接口回调
     */
    public static <T> Callback.Cancelable downLoadFile(String url, String saveFilePath, Callback.CommonCallback<T> callback) {
        // 下载的地址,保存的文件位置
        RequestParams params = new RequestParams(url);
        // With auto-resume on, xUtils continues from the bytes already saved at saveFilePath
        // instead of starting the file over.
        params.setAutoResume(true);//设置断点续传
        params.setSaveFilePath(saveFilePath);
        // Unlike sendHttpRequest, no connectivity check, cache setting or timeout is applied here,
        // and xUtils' events reach the caller's callback directly.
        return x.http().get(params, callback);
    }

    /**
     * 网络请求
     * @param context
     *            上下文环境
     * @param requestMethod
     *            请求方法
     * @param params
     *            请求参数
     * @param mCallback
     *            接口回调
     */
    public static Callback.Cancelable sendHttpRequest(final Context context, HttpMethod requestMethod, RequestParams params, final XUtils3Callback mCallback) {
        /** 判断网络是否可用 */
        if (!NetworkUtils.checkedNetwork(context)) {
            // On the offline path onFinished fires before onError, the reverse of the online
            // order, and null is returned because no request was made.
            mCallback.onFinished();
            mCallback.onError(new Throwable(), "网络连接失败，请重试");
            return null;
        }
        // A null params is replaced by an empty RequestParams so the cache and timeout settings
        // below have an object to set.
        if(params == null)
            params = new RequestParams();
        // A cache max age of 0 stops xUtils from reusing a cached response for this request.
        params.setCacheMaxAge(0);
        // The connect timeout comes from Constans.CONNECTION_TIME_OUT and is the same for all four
        // verb helpers.
        params.setConnectTimeout(Constans.CONNECTION_TIME_OUT);//超时时间
        // xUtils calls the onFinished below after each of the other callbacks, so
        // XUtils3Callback.onFinished runs once for one request.
        return x.http().request(requestMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation is reported to the caller as an error. Every onError in this
                // adapter passes a fresh empty Throwable, so the original exception reaches the
                // caller only through its message text, which may be null.
                mCallback.onError(new Throwable(), e.getMessage());
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                boolean flag = e instanceof HttpException;
                Log.e(TAG, "==> RequestCallBack.onError()");
                // Logs the message and whether the failure was raised from inside a callback. Only
                // e.getMessage() is forwarded.
                Log.e(TAG, "==> response：" + e.getMessage() + "\n==> error：" + isOnCallback);
                mCallback.onError(new Throwable(), e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                // A null body is dropped without calling onSuccess. The caller still receives
                // onFinished afterwards.
                if (result == null)
                    return;
                Log.e(TAG, "==> RequestCallBack.onSuccess()");
                mCallback.onSuccess(result);
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "==> RequestCallBack.onFinished()");
                mCallback.onFinished();
            }
        });
    }

    /**
     * 打断某一个网络请求
     * @param cancelable  Request
     */
    public <T> void interrupt(Callback.Cancelable cancelable) {
        // Does nothing for null, which the send helpers return when offline, or for a request
        // already cancelled.
        if (cancelable != null) {
            if (cancelable != null && !cancelable.isCancelled()){
                cancelable.cancel();
            }
        }
    }

    /**
     * Holds the context from the most recent getSSLContext call. Each call rebuilds it and
     * overwrites this field rather than reusing it.
     */
    private static SSLContext s_sSLContext;
    public static SSLContext getSSLContext(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            // The asset is opened by name. A missing file throws, and the catch below turns that
            // into a null return.
            InputStream cert = context.getAssets().open("galsarix.com_new.crt");    // 这里导入SSL证书文件
            try {
                ca = cf.generateCertificate(cert);
                Log.i(TAG, ca.getPublicKey().toString());
            } finally {
                cert.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty key store, so the asset
            // certificate becomes its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();  //创建一个TrustManager,这个TrustManager信任我们的CA
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers built from this store accept only chains that verify to that single
            // certificate, not the system CA set.
            tmf.init(keyStore);
            s_sSLContext = SSLContext.getInstance("TLS");    //创建一个加密通道，用于连接服务器
            // Null key managers mean no client certificate is offered during the handshake.
            s_sSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return s_sSLContext;
        }catch (Exception e){
            // Any failure, such as a missing asset, an unparsable certificate or an unavailable
            // algorithm, yields null, so callers must check the result.
            e.printStackTrace();
            return null;
        }
    }
}
