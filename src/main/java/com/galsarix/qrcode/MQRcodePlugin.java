/*
 * Exposes a Cordova action "scan" that opens MipcaActivityCapture for a result and then calls
 * window.scan in the page with a JSON object. execute starts the activity with this plugin as the
 * result receiver. onActivityResult, which Cordova calls when that activity returns, parses the
 * "result" extra with Gson and serializes it again. A parse failure shows a toast and sends an
 * empty object instead.
 */
package com.galsarix.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MQRcodePlugin extends CordovaPlugin {
    private Context context;
    /**
     * Set to this in initialize, and onActivityResult reaches the web view through it.
     */
    public MQRcodePlugin instance;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        instance = this;
        //获取应用上下文
        this.context = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args,
            final CallbackContext callbackContext) throws JSONException {
        Log.e("appdebug", "result.args:"+action.toString());
        Log.e("appdebug", "result.args:"+args.toString());
        if(action.equals("scan")){
            Intent intent = new Intent(context, MipcaActivityCapture.class);
            // CLEAR_TOP finishes the activities above an existing capture screen instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            cordova.startActivityForResult(this,intent,1);
            return true;
        }
        // callbackContext is never used.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 利用 activityResult 返回到 jsBridge 上
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-OK result sends nothing to the page, so window.scan is called only for RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                // A "result" string that is not a JSON object throws into the catch, as does a
                // null data intent.
                HashMap map = new Gson().fromJson(bundle.getString("result"), HashMap.class);
                instance.webView.sendJavascript("window.scan("+ new Gson().toJson(map) +")");
            }catch (Exception e){
                //解析失败时返回空对象
                Toast.makeText(context, "识别二维码错误", Toast.LENGTH_SHORT).show();
                instance.webView.sendJavascript("window.scan("+ new Gson().toJson(new HashMap()) +")");
            }
        }else {
            Log.e("appdebug", "resultCode="+resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
