package com.umeng.onlineconfig;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's online config SDK (no such library is served here): it hands on to the
 * analytics stand-in, which fetches the parameters from the stand-in server and keeps them.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    public String getConfigParams(Context context, String key) {
        return MobclickAgent.getConfigParams(context, key);
    }
}
