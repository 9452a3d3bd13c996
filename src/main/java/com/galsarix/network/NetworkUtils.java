/*
 * Reports the device's active connection as one of three NetworkDefine statuses: none, Wi-Fi, or
 * WWAN for any other connected type. currentNetwork does the work, and checkedNetwork and
 * getNetWorkStatus both go through it, so all three always agree.
 */
package com.galsarix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection, as NetworkDefine's statuses.
 */
public class NetworkUtils {

    /** Whether any connection is up. */
    public static boolean checkedNetwork(Context context) {
        return currentNetwork(context) != NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE;
    }

    public static NetworkDefine.NetworkStatus currentNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is missing or there is no active network, info stays null and the
        // method returns NONE below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI
                : NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN;
    }

    public static NetworkDefine.NetworkStatus getNetWorkStatus(Context context) {
        return currentNetwork(context);
    }
}
