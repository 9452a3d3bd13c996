package com.valrito.u.student;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galsarix.play.Utils;
import com.galsarix.play.model.PlaySectionModel;

import org.apache.cordova.CordovaActivity;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The hybrid shell: a Cordova activity that loads the launch page named in res/xml/config.xml,
 * whose JavaScript reaches the com.galsarix plugins declared there.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CordovaActivity sets launchUrl from config.xml inside super.onCreate, so this call must
        // come after it.
        loadUrl(launchUrl);
    }

    /**
     * Sends the time the user (uid, tenant) was online between start and stop. A live upload
     * (number 0) that fails is kept in Constants.UPLOAD_ONLINE_TIME, and MOnlinePlugin sends it
     * again (number 1), which deletes it once the server has it.
     */
    public static void uploadOnlineTime(Context context, final PlaySectionModel model, final long start, final long stop, final int number) {
        // An unset start or an empty or backward span is neither sent nor saved.
        if (start <= 0 || stop <= start) {
            return;
        }
        // The same name is used to save and to delete a span. A retry therefore removes the saved
        // copy of its own span, for example "42_1457312700000".
        final String name = model.getUid() + "_" + start;
        // xUtils must be initialised before x.http() is used. Doing it here on every call lets the
        // method run from any context.
        x.Ext.init((Application) context.getApplicationContext());
        RequestParams params = new RequestParams("https://app.example/hybird-web/log/online/api");
        params.addQueryStringParameter("uid", model.getUid());
        params.addQueryStringParameter("tenant_id", model.getTenantId());
        params.addQueryStringParameter("start_time", start + "");
        params.addQueryStringParameter("end_time", stop + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a retry has a saved file to delete. A live upload that succeeds never wrote
                // one.
                if (number == 1) {
                    Utils.deleteObject(name, Constants.UPLOAD_ONLINE_TIME);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("MainActivity", "online time not sent: " + ex);
                // Only a live upload is saved on failure. A failed retry leaves its file in place,
                // so it can be sent again later.
                if (number == 0) {
                    // The span is written into the model so the saved copy carries the times it
                    // stands for.
                    model.setOnlineStartTime(start);
                    model.setOnlineStopTime(stop);
                    Utils.saveObject(name, model, Constants.UPLOAD_ONLINE_TIME);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
