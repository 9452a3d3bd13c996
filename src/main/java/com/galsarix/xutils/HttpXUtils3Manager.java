/*
 * Sends GET, POST and DELETE requests through the xUtils3 client by funnelling them into
 * sendHttpRequest, which checks connectivity, turns off caching, sets a timeout, attaches an SSL
 * socket factory and maps the library's callbacks onto an XUtils3Callback. getSSLContext builds a
 * fresh TLS context on every request, trusting only the certificate read from the app assets, and
 * also stores it in a static field. downLoadFile goes straight to the client without the network
 * check or the SSL setup.
 */
package com.galsarix.xutils;

import android.content.Context;
import android.util.Log;

import com.galsarix.network.NetworkUtils;
import com.valrito.u.student.Constants;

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

/*
 * 功能：XUtils3网络框架管理类
 */

public class HttpXUtils3Manager {

    private final static String TAG = "netlog";
    /**
     * Replaced on every call to getSSLContext; within this class it is read only inside that
     * method.
     */
    private static SSLContext s_sSLContext = null;

    /**
     * Only the static methods are reachable, since no instance can be created outside the class.
     */
    private HttpXUtils3Manager() {
    }

    /**
     * Get请求
     *
     * @param context   上下文
     * @param params    参数
     * @param mCallback 回调
     */
    public static Callback.Cancelable getHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback) {
        return sendHttpRequest(context, HttpMethod.GET, params, mCallback);
    }

    /**
     * Same path as GET; only the HttpMethod handed to sendHttpRequest differs.
     */
    public static Callback.Cancelable postHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback) {
        return sendHttpRequest(context, HttpMethod.POST, params, mCallback);
    }


    public static Callback.Cancelable deleteHttpRequest(Context context, RequestParams params, XUtils3Callback mCallback){

        return  sendHttpRequest(context,HttpMethod.DELETE,params,mCallback);
    }


    /**
     * 下载文件
     * attention：对于文件存贮位置，最好提供一个辅助方法返回外部存储卡的绝对路径
     *
     * @param url           下载地址
     * @param filepath      文件位置
     * @param commonCallback 接口回调
     * @param <T>           泛型
     * @return 可取消的请求
     */
    public static <T> Callback.Cancelable downLoadFile(String url, String filepath, final Callback.CommonCallback<T> commonCallback) {
        RequestParams params = new RequestParams(url);
        // With auto-resume on, a partial file already at filepath is continued rather than
        // restarted.
        params.setAutoResume(true);  //断点续传
        params.setSaveFilePath(filepath);
        // No connectivity check or SSL socket factory is applied here, unlike sendHttpRequest.
        return x.http().get(params, commonCallback);
    }

    /**
     * 网络请求执行类
     *
     * @param context   上下文
     * @param method    请求方式
     * @param params    请求参数
     * @param mCallback 回调
     * @return 可取消的请求，无网络或SSL初始化失败时为 null
     */
    public static Callback.Cancelable sendHttpRequest(Context context, HttpMethod method, RequestParams params, final XUtils3Callback mCallback) {
        Callback.Cancelable cancelable = null;
        //很重要:判断网络是否连接，这是一个网络通信的前提，否则直接报错
         /*
           1、可以获取到当前手机的网络连接信息
           2、可以判断是否可用(ture)
           3、不可用则直接返回错误
         */
        if (!NetworkUtils.checkedNetwork(context)) {
            // Offline, onFinished is called before onError, the reverse of the order used by the
            // library callbacks below, and null is returned.
            mCallback.onFinished();
            mCallback.onError(new Throwable(), "网络连接失败，请重试");
        } else {
            if (params == null) {
                // A null params becomes an empty RequestParams so the setters below can run.
                params = new RequestParams();
            }
            // A max age of 0 means no cached response is reused.
            params.setCacheMaxAge(0);//不使用缓存
            params.setConnectTimeout(Constants.CONNECTION_TIME_OUT);// 加入超时
            //获取已授权的SSLContext
            SSLContext sslContext = getSSLContext(context);
            // If the SSL setup fails, null is returned and mCallback receives neither onError nor
            // onFinished.
            if (sslContext == null) return null;
            params.setSslSocketFactory(sslContext.getSocketFactory());  // 设置请求参数的SSL
            cancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null body reaches mCallback with neither onSuccess nor onFinished.
                    if (result != null) {
                        Log.e(TAG, "==> RequestCallBack.onSuccess()");
                        mCallback.onSuccess(result);
                        mCallback.onFinished();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (throwable instanceof HttpException) {
                    }
                    Log.e(TAG, "==> RequestCallBack.onError()");
                    Log.e(TAG, "==> response：" + throwable.getMessage() + "\n==> error：" + isOnCallback);
                    // Only the message of the library's throwable is passed on; the Throwable
                    // given to mCallback is a new, empty one.
                    mCallback.onError(new Throwable(), throwable.getMessage());
                    mCallback.onFinished();
                }

                @Override
                public void onCancelled(Callback.CancelledException msg) {
                    // A cancellation is reported to the caller as an error carrying the
                    // cancellation message.
                    mCallback.onError(new Throwable(), msg.getMessage());
                    mCallback.onFinished();
                }

                @Override
                public void onFinished() {

                }
            });
        }
        return cancelable;
    }

    /**
     * 取消请求
     *
     * @param mCancelable 要取消的请求
     */
    public <T> void interrupt(Callback.Cancelable mCancelable) {
        // Null handles and already-cancelled requests are skipped, so calling this twice is
        // harmless.
        if (mCancelable != null) {
            if (!mCancelable.isCancelled()) {
                mCancelable.cancel();
            }
        }
    }

    /**
     * SSL授权认证
     *
     * @param context 上下文
     * @return 初始化好的SSLContext，失败时为 null
     */
    public static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 从原生资源文件中加载信任证书
            InputStream cert = context.getAssets().open("galsarix.com.chained.crt");
            Certificate ca;
            try {
                ca = cf.generateCertificate(cert);
                /**
                 *  可以获得一个证书公钥
                 */
                Log.i(TAG, ca.getPublicKey().toString());
            } finally {
                // Closed in finally so the stream is released even when certificate parsing
                // throws.
                cert.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore, so the asset certificate under the
            // alias "trust" is its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            s_sSLContext = SSLContext.getInstance("TLS");
            /**
             * 用上面得到的trustManagers初始化SSLContext,
             * 这样SSLContext就会信任keyStore中的证书
             */
            s_sSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            sslContext = s_sSLContext;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sslContext;
    }
}
