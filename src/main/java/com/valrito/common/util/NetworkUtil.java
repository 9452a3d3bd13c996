package com.valrito.common.util;

import android.content.Context;

/**
 * Whether the device can reach the network.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // True for any connected network, Wi-Fi or not.
        return NetUtil.getNetType(context) != NetUtil.NONE;
    }
}
