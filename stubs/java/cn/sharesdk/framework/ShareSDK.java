package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ShareSDK, the sign-in and share service (no such library is served here, and its
 * platforms' apps are not on this machine): a login answers with a user built from the request (the
 * platform and this app), a share is reported as done. What was shared and the events logged are
 * kept in this process.
 */
public class ShareSDK {

    /** The shares done, oldest first: "PLATFORM {params}". */
    public static final List<String> shared = Collections.synchronizedList(new ArrayList<String>());
    /** The events logged, oldest first: "TYPE:PLATFORM". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) p = new QQ(context);
            else if (QZone.NAME.equals(name)) p = new QZone(context);
            else if (Wechat.NAME.equals(name)) p = new Wechat(context);
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments(context);
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo(context);
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    public static void logDemoEvent(int type, Platform platform) {
        events.add(type + ":" + platform.getName());
    }
}
