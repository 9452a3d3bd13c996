package com.galsarix.project.network;

import android.content.Context;

/**
 * The project module's network check; the device state is read by com.galsarix.network.NetworkUtils.
 */
public class NetworkUtils {

    public static boolean checkedNetwork(Context context) {
        // The class of the same name in com.galsarix.network is called by its full name, since
        // this class hides it.
        return com.galsarix.network.NetworkUtils.checkedNetwork(context);
    }
}
