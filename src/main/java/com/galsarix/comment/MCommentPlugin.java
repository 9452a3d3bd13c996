/*
 * Ignores the action and its arguments. Every call opens a fixed chat URI with ACTION_VIEW in a
 * new task and reports the action as handled.
 */
package com.galsarix.comment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MCommentPlugin extends CordovaPlugin {
    private String token = "", name = "";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devtag", "result.args:" + action.toString());
        Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the start goes through the application context, not the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cordova.getActivity().getApplicationContext().startActivity(intent);
        return true;
    }
}
