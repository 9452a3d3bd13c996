/*
 * Cordova plugin that answers a page's "network" action by returning cached data first and then
 * network data. initialize sets up xUtils and a private SharedPreferences store that maps each
 * request url to a cache file path. When external storage is mounted, it also creates a cache
 * directory there. netWork first replays the last cached body for the url, keeping the callback
 * open. It then requests host plus url, and on success writes the body to a new timestamped file,
 * records that path under the url and sends the body again; on error it sends the error result.
 */
package com.galsarix.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.galsarix.utils.CreateFilesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MnetworkPlugin extends CordovaPlugin {
    /**
     * netWork joins this prefix to the page-supplied url without adding a separator, so a url of
     * "/list" requests host + "/list".
     */
    private String host = "https://app.example/hybird-web";
    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Cache directory ending in a slash, so onSuccess can append a timestamp to form a file name;
     * it is set only when external storage is mounted at initialize.
     */
    private String path;

    @Override
    public void initialize(final CordovaInterface cordova, final CordovaWebView webView) {
        super.initialize(cordova, webView);

        x.Ext.init(cordova.getActivity().getApplication());
        context = cordova.getActivity().getApplicationContext();
        // Holds, per request url, the path of the most recent cache file; the one editor kept in
        // edit is reused for every commit in onSuccess.
        sp = context.getSharedPreferences("gxb_cache", Context.MODE_PRIVATE);
        edit = sp.edit();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getPath() + "/galsarix/cache/data/";
            CreateFilesUtils.createFile(path, cordova.getActivity());
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devlog", "result.args:" + action.toString());
        // args[0] is the relative url and args[1] the params string; a missing argument makes
        // getString throw JSONException out of execute, and other actions go to the base class.
        if (action.equals("network")) {
            netWork(args.getString(0), args.getString(1), callbackContext);
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    public void netWork(final String url, String params, final CallbackContext callbackContext) {
        // An empty string means no cache file has been recorded for this url yet.
        String cachePath = sp.getString(url, "");
        if (!"".equals(cachePath)) {
            File file = new File(cachePath);
            if (file.exists()) {
                // 如果有缓存则先输出
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                    StringBuffer stringBuffer = new StringBuffer();
                    String str = null;
                    // readLine drops line breaks, so a multi-line cached body is replayed with its
                    // lines joined together.
                    while ((str = bufferedReader.readLine()) != null) {
                        stringBuffer.append(str);
                    }
                    bufferedReader.close();
                    // Cached data is sent first and the callback kept, so the network reply below
                    // reaches the page too.
                    PluginResult cached = new PluginResult(PluginResult.Status.OK, stringBuffer.toString());
                    cached.setKeepCallback(true);
                    callbackContext.sendPluginResult(cached);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        RequestParams entity = new RequestParams(host + url);
        HttpXUtils3Manager.getHttpRequest(context, entity, new XUtils3Callback() {
            @Override
            public void onSuccess(String object) {
                // Each success writes a new file named by the path followed by the current time in
                // milliseconds, and the preference for the url is then repointed to it.
                String newCachePath = path + new Date().getTime();
                File newFile = new File(newCachePath);
                try {
                    FileWriter fileWriter = new FileWriter(newFile);
                    fileWriter.write(object.toString());
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    // The path is still stored below even after a write failure; the exists check
                    // in netWork covers the case where no file was created.
                    e.printStackTrace();
                }
                edit.putString(url, newCachePath);
                // commit writes the preference synchronously before the result is sent to the
                // page.
                edit.commit();
                // success sends a result without keepCallback, so this is the last reply the page
                // gets for this call.
                callbackContext.success(object.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, String result) {
                // Only the result string reaches the page; the Throwable is not passed on.
                callbackContext.error(result);
            }
        });
    }
}
