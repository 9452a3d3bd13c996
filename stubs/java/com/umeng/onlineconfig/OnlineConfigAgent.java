package com.umeng.onlineconfig;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's online config SDK (no such library is served here): the parameters are the
 * ones of the analytics stand-in (empty: no online config server is reached).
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
