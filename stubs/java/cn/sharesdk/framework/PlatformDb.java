package cn.sharesdk.framework;

/** Part of the ShareSDK stand-in (see ShareSDK): the account a platform has authorized. */
public class PlatformDb {

    String userId;

    public String getUserId() {
        return userId;
    }
}
