package com.galsarix.project.xutils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * A callback for the cxcy answers {status, message, data} of the added project screens: data goes
 * to onData when status is true; otherwise, and on a failed request, the message is shown.
 */
public abstract class DataCallback implements XUtils3Callback {

    private final Context context;

    protected DataCallback(Context context) {
        this.context = context;
    }

    protected abstract void onData(String data) throws Exception;

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing status, data or message key throws JSONException, which is caught below
            // without a toast.
            if (json.getBoolean("status")) {
                // org.json gives data back as JSON text even when it is an array or object, which
                // onData parses with Gson.
                onData(json.getString("data"));
            } else {
                // A refused request goes through onError with a null Throwable, so it shows the
                // same way as a failed one.
                onError(null, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable error, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinished() {
    }
}
