/*
 * Cordova plugin that records online time spans and passes them to MainActivity.uploadOnlineTime.
 * On initialize it first uploads any spans saved as files under Constants.UPLOAD_ONLINE_TIME. Each
 * execute call copies uid and tid from a JSON string in args[0] into the shared static Constants.
 * It then copies those ids and the stored start and stop times into one reused PlaySectionModel.
 * onlineStart only records the start time, while onlineStop records the stop time, uploads the
 * span and clears uid and tid.
 */
package com.galsarix.online;

import android.content.Context;
import android.util.Log;

import com.galsarix.play.Utils;
import com.galsarix.play.model.PlaySectionModel;
import com.valrito.u.student.Constants;
import com.valrito.u.student.MainActivity;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MOnlinePlugin extends CordovaPlugin {
    private Context context;
    private PlaySectionModel sectionModel;

    @Override
    public void initialize(final CordovaInterface cordovaInterface, CordovaWebView webView) {
        // Stores the Activity itself rather than the application context.
        context = cordovaInterface.getActivity();
        sectionModel = new PlaySectionModel();
        uploadNonNetOnlineTime(context);
        super.initialize(cordovaInterface, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devlog", "result.args:" + action.toString());
        // A missing or malformed first argument is ignored, so the previous Constants.uid and tid
        // stay in place.
        try {
            JSONObject json = new JSONObject(args.getString(0));
            Constants.uid = json.getString("uid");
            Constants.tid = json.getString("tid");
        } catch (Exception e) {
        }

        sectionModel.setUid(Constants.uid);
        sectionModel.setTenantId(Constants.tid);// 租户id
        // The model gets the times stored before this call, so on onlineStop its stop time is the
        // earlier value; the new times reach the upload as separate arguments.
        sectionModel.setOnlineStartTime(Constants.onlineStartTime);
        sectionModel.setOnlineStopTime(Constants.onlineStopTime);

        Log.e("devlog", "args.json:" + args.toString());
        if (action.equals("onlineStart")) {
            // Only the start time is stored; no result is sent through callbackContext.
            Constants.onlineStartTime = System.currentTimeMillis();
            Log.e("devlog", "onlineStart");
            return true;
        }
        if (action.equals("onlineStop")) {
            Constants.onlineStopTime = System.currentTimeMillis();
            // The last argument is 0 here and 1 for saved spans in uploadNonNetOnlineTime.
            MainActivity.uploadOnlineTime(context, sectionModel, Constants.onlineStartTime, Constants.onlineStopTime, 0);
            // After this clear, a later call whose first argument cannot be read sends empty ids.
            Constants.uid = "";
            Constants.tid = "";
            Log.e("devlog", "onlineStop");
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    public static void uploadNonNetOnlineTime(Context context) {
        File onlineFile = new File(Constants.UPLOAD_ONLINE_TIME);
        // listFiles returns null when the path is not a directory or cannot be read, so null is
        // checked before its length is taken.
        if (onlineFile.exists() && onlineFile.listFiles() != null
                && onlineFile.listFiles().length > 0) {
            Log.d("devlog", "有未上传的学习时间" + onlineFile.getAbsolutePath());
            for (int i = 0; i < onlineFile.listFiles().length; i++) {
                // Each file name serves as the key for Utils.getObject within that directory;
                // files that yield null are skipped.
                PlaySectionModel model = (PlaySectionModel) Utils.getObject(context, onlineFile.listFiles()[i].getName(), Constants.UPLOAD_ONLINE_TIME);
                if (model != null) {
                    MainActivity.uploadOnlineTime(context, model, model.getOnlineStartTime(), model.getOnlineStopTime(), 1);
                }
            }
        } else {
            Log.d("devlog", "没有未上传的学习时间");
        }
    }
}
