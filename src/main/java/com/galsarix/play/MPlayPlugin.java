/*
 * Cordova plugin that opens the native video player from JavaScript. execute accepts "play" (ten
 * positional string arguments), "playWeClass" (one JSON object) and "playWithUrl" (hands a URL to
 * any video app), and throttles each to one launch per 500 ms through the shared time field. play
 * fills a PlaySectionModel and starts VideoPlayActivity for a result. When that activity returns,
 * onActivityResult calls into the page's JavaScript to refresh state and can navigate to a class
 * page. pluginInitialize uploads pending video logs and offline learning time when the plugin
 * starts.
 */
package com.galsarix.play;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galsarix.play.model.PlaySectionModel;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MPlayPlugin extends CordovaPlugin {
    private static final String TAG = "MPlayPlugin";
    private Context context;
    private long time = 0;
    private CallbackContext mCallbackContext;
    /**
     * Refers to this plugin; onActivityResult reaches webView through it.
     */
    public MPlayPlugin instance = this;

    public MPlayPlugin(){
        Log.e("DOE",instance+"");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        Application application = cordova.getActivity().getApplication();
        // xUtils is initialised with the Application here so that commitWPlayState can later send
        // requests.
        x.Ext.init(application);
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Set to the Activity here; play later replaces it with the application context, which
        // commitWPlayState and onActivityResult then use.
        context = cordova.getActivity();
        Log.e("jdoe", "播放器初始化上传log");
        Utils.noCommitVideoLog(context, 0);
        Utils.uploadOfflineLearnTime(context);
    }

    @Override
    public boolean execute(String action, JSONArray result, CallbackContext callbackContext) throws JSONException {
        Log.e("jdoe", "play:" + result.length());
        Log.e("jdoe", "result.args:" + action.toString());
        // A repeated "play" within 500 ms of the previous launch skips this branch, matches none
        // of the others and falls to the base execute. For example, calls at t=1000 and t=1300 ms
        // differ by 300, which is not over 500, so the second call is skipped.
        if (action.equals("play") && (time == 0 || (new Date().getTime() - time) > 500)) {
            mCallbackContext = callbackContext;
            PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, "js call init ok");
            // Keeping the callback lets this callbackContext receive later results; here it only
            // gets the initial OK message.
            mPlugin.setKeepCallback(true);
            mCallbackContext.sendPluginResult(mPlugin);
            time = new Date().getTime();
            play(result, 1);
            return true;
        }
        if (action.equals("playWeClass")) {
            Log.e("jdoe", "weclass:" + result.length());
            // playWeClass returns true even when throttled, so the page cannot tell that a launch
            // was skipped.
            if (time == 0 || (new Date().getTime() - time) > 500) {
                play(result, 2);
                time = new Date().getTime();
            }
            return true;
        }
        if (action.equals("playWithUrl")) {
            if (time == 0 || (new Date().getTime() - time) > 500) {
                String url = result.get(0).toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                cordova.getActivity().startActivity(intent);
                time = new Date().getTime();
            }
            return true;
        }
        return super.execute(action, result, callbackContext);
    }

    private void play(JSONArray args , int type){
        context = cordova.getActivity().getApplicationContext();
        Log.e(TAG, "play: " + args.length());
        PlaySectionModel section = new PlaySectionModel();
        if (type == 1) {
            // Arguments 0 to 9 must come in this order. A missing index throws JSONException and
            // leaves the later fields unset, yet the activity is still started below.
            try {
                section.setClassId(args.get(0).toString());
                section.setChapterId(args.get(1).toString());
                section.setSchoolId(args.get(2).toString());
                section.setTenantId(args.get(3).toString());
                section.setToken(args.get(4).toString());
                section.setData(args.get(5).toString());
                section.setType(args.get(6).toString());
                section.setTitle(args.get(7).toString());
                section.setUid(args.get(8).toString());
                section.setLearnStatus(args.get(9).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type == 2) {
            try {
                JSONObject data = args.getJSONObject(0);
                // A missing uid or access_token becomes an empty string, so the token check below
                // can call equals without a null.
                if(data.has("uid")) {
                    section.setUid(data.getString("uid"));
                }else {
                    section.setUid("");
                }
                if(data.has("access_token")){
                    section.setToken(data.getString("access_token"));
                }else{
                    section.setToken("");
                }
                if (data.has("classId")) {
                    section.setClassId(data.getString("classId"));

                }
                if (data.has("className")) {
                    section.setTitle(data.getString("className"));
                }
                if (data.has("promotionalVideo")) {
                    section.setMediaUrl(data.getString("promotionalVideo"));
                }else{
                    section.setMediaUrl("");
                }
                if (data.has("promotionalVideoSrt")) {
                    section.setVideoSrt(data.getString("promotionalVideoSrt"));
                }
                // Sections from playWeClass always carry type "3".
                section.setType("3");
                // The play record is posted only when a token was supplied.
                if (!section.getToken().equals("")) {
                    commitWPlayState(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, VideoPlayActivity.class);
        if (section != null) {
            intent.putExtra("section", section);
        }
        // Uses request code 1; Cordova routes the result back to this plugin's onActivityResult.
        cordova.startActivityForResult(MPlayPlugin.this, intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("jdoe", "resultCode:" + resultCode);
        Log.e("jdoe", "onActivityResult");
        try {
            // Exceptions from either JavaScript call are caught and logged, so the navigation step
            // below still runs.
            instance.webView.sendJavascript("window.changeStatus()");
            if (com.galsarix.download.SPUtils.getRefreshDownloadBypage(context).equals("downloadChapter")) {
                instance.webView.sendJavascript("window.changeOfflineStatus()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(intent != null){
            // A class_id of -1 means no class id was returned, and then no navigation happens. For
            // example, class_id 42 and tab_4 "Intro" give the url
            // "imooc?type=courseIntro&classId=42", which Gson serialises and passes to
            // window.gxbapp.goPage.
            int class_id = intent.getIntExtra("class_id", -1);
            String tab_4 = intent.getStringExtra("tab_4");
            Log.e(TAG, "onActivityResult: class_id" + class_id);
            Log.e(TAG, "onActivityResult: tab_4" + tab_4);
            if(class_id != -1) {
                HashMap<String, String> urlMap = new HashMap<>();
                Log.e(TAG, "onActivityResult: " + instance.webView.getUrl());
                urlMap.put("url", "imooc?type=course" + tab_4 + "&classId=" + class_id);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(urlMap);
                Log.e(TAG, "onActivityResult:jsonStr " + jsonStr);
                instance.webView.sendJavascript("window.gxbapp.goPage(" + jsonStr + ")");
            }
        }

        Log.e("jdoe", "onActivityResult over");
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 上传播放记录
     */
    private void commitWPlayState(PlaySectionModel section) {
        // Posts the access token and class id; success and failure are only logged and nothing
        // waits for the result.
        RequestParams params = new RequestParams("https://app.service.example/hybird-web/discovery/playVideo/api");
        params.addQueryStringParameter("access_token", section.getToken());
        params.addQueryStringParameter("class_id", section.getClassId());
        HttpXUtils3Manager.postHttpRequest(context, params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                Log.i("jdoe", "上传wplay记录成功");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, String result) {
                Log.i("jdoe", "上传wplay记录失败");
            }
        });
    }
}
