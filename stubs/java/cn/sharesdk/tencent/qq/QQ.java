package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): the QQ platform. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QQ(Context context) {
        super(context);
    }

    /** A QQ user: gender as text, as QQ gives it ("未知" when not shared). */
    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> user = super.userInfo(userId);
        user.put("gender", "未知");
        user.put("figureurl_2", "https://files.example/qq/" + userId + ".png");
        return user;
    }
}
