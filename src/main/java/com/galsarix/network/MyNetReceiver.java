/*
 * Broadcast receiver that checks Wi-Fi and mobile connectivity on every broadcast and logs which
 * kind is active. When either one is connected, it runs three Utils routines that send offline
 * learning time, uncommitted video logs and action logs.
 */
package com.galsarix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galsarix.play.Utils;

public class MyNetReceiver extends BroadcastReceiver {

    private final Intent intent = new Intent("com.galsarix.network.MyNetReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((wifi != null) && (!wifi.isConnected())) {

            if (gprs != null && gprs.isConnected()) {
                Log.d("net", "当前网络流量");
            } else {
                Log.d("net", "当前无网");
            }
        } else {
            Log.d("net", "当前网络wifi");
        }

        // && binds tighter than ||, so this holds when either interface exists and is connected.
        if (wifi != null && wifi.isConnected() || gprs != null && gprs.isConnected()) {
            Log.d("net", "当前网络流量");
            Utils.uploadOfflineLearnTime(context);
            Utils.noCommitVideoLog(context, 0);
            Utils.submitActionLog(context);
            return;
        }
    }

}
