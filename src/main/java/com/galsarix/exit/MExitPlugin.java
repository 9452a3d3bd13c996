/*
 * Cordova plugin that closes the host activity when the web page calls the exit action; every
 * other action goes to the base class.
 */
package com.galsarix.exit;

import android.app.Activity;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class MExitPlugin extends CordovaPlugin {
    /**
     * Static, so all instances share it; initialize sets it, and it must run before execute can
     * finish the activity.
     */
    private static Activity context;
    /**
     * Overwritten by each constructor call, so it refers to the newest instance.
     */
    public static MExitPlugin instance;

    public MExitPlugin() {
        instance = this;
    }


    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        context = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devlog", "result.args:" + args.toString());
        Log.e("devlog", "action:" + action);
        if (action.equals("exit")) {
            context.finish();
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

}
