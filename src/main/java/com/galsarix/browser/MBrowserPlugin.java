/*
 * Opens BrowserActivity for the browser action, passing the first argument as its URL. For
 * browserClose it finishes the browser that is currently shown. Other actions go to the default.
 */
package com.galsarix.browser;

import android.content.Context;
import android.content.Intent;

import io.vov.vitamio.utils.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MBrowserPlugin extends CordovaPlugin {
    public Context mContext = null;
    private String type = "";
    private MBrowserPlugin instance = this;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The application context can only start an activity with FLAG_ACTIVITY_NEW_TASK, which
        // the browser intent sets.
        mContext=this.cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devtag", "result.args:" + action.toString());
        Log.e("devtag", "browser.args:" + args.getString(0));
        if (action.equals("browser")) {
            if (args.getString(0).contains("type=programming")) {
                type = "programming";
            }
            Intent browserIntent = new Intent(mContext, BrowserActivity.class);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.putExtra("url", args.getString(0));
            // Request code 1 sends any result back to this plugin through Cordova.
            cordova.startActivityForResult(this, browserIntent, 1);
            return true;
        } else if (action.equals("browserClose")) {
            // Started in a new task, the browser can't be closed by its request code.
            if (BrowserActivity.showing != null) {
                // When showing is null no browser is open; the action still reports as handled.
                BrowserActivity.showing.finish();
            }
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

}
