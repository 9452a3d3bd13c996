/*
 * Supplies an HTTP base URL, a connect timeout value and a token per app and device.
 */
package com.galsarix.project.network;

import android.content.Context;

public interface NetwokConfigInteface {

    String getHttpServiceBaseUrl();

    int getHttpConnectTimeOut();

    String getToken(Context context, String appId, String deviceId);

}
