/*
 * Gives implementing code a base URL, a connection timeout and a token looked up by context, user
 * name and url.
 */
package com.galsarix.network;

import android.content.Context;

/**
 * 网络底层需要的变量、方法
 */
public interface NetwokConfigInteface {
    /**
     * 底层httpservcie baseUrl
     *
     * @return userServiceBaseUrl
     */
    String getHttpServiceBaseUrl();

    int getHttpConnectTimeOut();

    String getToken(Context context, String userName, String url);

}
