/*
 * Runs HTTP GET and POST requests with Apache Commons HttpClient and returns the body as text. The
 * synchronous postUrl and getUrl do the work. The start*AsyncRequest methods wrap them in a
 * NetWorkAsyncTask, so the call runs in the background and the result reaches the NetWorkListener
 * on the main thread with the caller's tag. Every async request uses UTF-8, and an exception
 * during the request reaches the listener as GB_requestDidSuccess with a null body.
 */
package tv.buka.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.listener.NetWorkListener;

public class HttpUtils {
    /**
     * Map key under which the background step stores the body for onPostExecute.
     */
    private static final String kResult = "GB_kResult";

    private static final String POST = "POST";
    private static final String GET = "GET";

    public static AsyncTask<String, Integer, HashMap<String, Object>> request;

    /**
     * Sends postData as the raw body and decodes the reply with p_charset, which is also set as
     * the request content charset. Any exception, including a reply with no body, yields null. The
     * connection is released in every case.
     */
    public static String postUrl(String url, byte[] postData, String p_charset) {
        String result = null;
        HttpClient httpClient = new HttpClient();
        PostMethod httpMethod = new PostMethod(url);
        if (postData != null) {
            httpMethod.setRequestBody(new ByteArrayInputStream(postData));
        }
        httpMethod.getParams().setParameter("http.protocol.content-charset", p_charset);
        try {
            httpClient.executeMethod(httpMethod);
            result = new String(httpMethod.getResponseBody(), p_charset);
        } catch (Exception e) {
        } finally {
            httpMethod.releaseConnection();
        }
        return result;
    }

    /**
     * Works like postUrl but sends no body; null means the request or the decoding failed.
     */
    public static String getUrl(String url, String p_charset) {
        String result = null;
        HttpClient httpClient = new HttpClient();
        GetMethod httpMethod = new GetMethod(url);
        httpMethod.getParams().setParameter("http.protocol.content-charset", p_charset);
        try {
            httpClient.executeMethod(httpMethod);
            result = new String(httpMethod.getResponseBody(), p_charset);
        } catch (Exception e) {
        } finally {
            httpMethod.releaseConnection();
        }
        return result;
    }

    public static void startPostAsyncRequest(String p_url, byte[] postData, int tag, NetWorkListener p_onNetWorkListener) {
        getAsyncTask(p_url, postData, tag, "UTF-8", p_onNetWorkListener, null, POST).execute();
    }

    /**
     * Turns the JSON into query-string form only for the log line, so {"room_sdk_id":"5"} is
     * logged as url?room_sdk_id=5. The request itself still posts the JSON text as the body.
     */
    public static void startPostAsyncRequest(String url, String postData, int tag, NetWorkListener p_onNetWorkListener) {
        if (postData != null) {
            try {
                JSONObject jsonObject = new JSONObject(postData);
                Iterator iterator = jsonObject.keys();
                String key = null;
                String args = "";
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if (jsonObject.getString(key) == null) {
                        continue;
                    }

                    if (args.length() > 0) {
                        args += "&";
                    } else {
                        args += "?";
                    }

                    args += key;
                    args += "=";
                    args += jsonObject.getString(key);
                }

                Log.e("jsmith", "url:" + url + args);
            } catch (JSONException e) {
                Log.e("jsmith", "url-json:" + e.getMessage());
                e.printStackTrace();
            }
        }

        // getBytes uses the platform default charset here, while the reply is decoded as UTF-8.
        getAsyncTask(url, postData != null ? postData.getBytes() : null, tag, "UTF-8", p_onNetWorkListener, null, POST).execute();
    }

    public static void startPostAsyncRequest(String p_url, int tag, NetWorkListener p_onNetWorkListener) {
        getAsyncTask(p_url, null, tag, "UTF-8", p_onNetWorkListener, null, POST).execute();
    }

    public static void startGetAsyncRequest(String p_url, int tag, NetWorkListener p_onNetWorkListener) {
        getAsyncTask(p_url, null, tag, "UTF-8", p_onNetWorkListener, null, GET).execute();
    }

    /**
     * Each call builds a new task bound to the given URL, body, method and tag; the method string
     * decides whether getUrl or postUrl runs.
     */
    private static NetWorkAsyncTask getAsyncTask(final String url, final byte[] postData, final int tag, final String p_charset, final NetWorkListener p_onNetWorkListener, final List<Cookie> cookieList, final String p_method) {

        return new NetWorkAsyncTask(new NetWorkAsyncTask.AsyncTaskSteps() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public HashMap<String, Object> doInBackground(String... params) {
                // Runs on the AsyncTask worker thread, so the blocking HTTP call stays off the
                // main thread.
                HashMap<String, Object> returnData = new HashMap<String, Object>();
                if (p_method.equals(GET)) {
                    returnData.put(kResult, getUrl(url, p_charset));
                }

                if (p_method.equals(POST)) {
                    returnData.put(kResult, postUrl(url, postData, p_charset));
                }

                return returnData;
            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }

            @Override
            public void onPostExecute(HashMap<String, Object> p_result) {
                // Runs on the main thread. The listener is called every time, so a null
                // p_onNetWorkListener fails here.
                p_onNetWorkListener.GB_requestDidSuccess((String) p_result.get(kResult), tag);
            }

            @Override
            public void onCancelled() {

            }
        });
    }
}
