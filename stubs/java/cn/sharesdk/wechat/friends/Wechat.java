package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): the Wechat platform. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Wechat(Context context) {
        super(context);
    }

    /** A WeChat user: sex as "1" male, "2" female, "0" not shared. */
    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> user = super.userInfo(userId);
        user.put("unionid", "union_" + userId);
        user.put("sex", "0");
        user.put("headimgurl", "https://files.example/wechat/" + userId + ".png");
        return user;
    }
}
