package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Part of the ShareSDK stand-in (see ShareSDK): a sign-in and share platform. Authorizing signs in
 * the user of this app on the platform; answers come on another thread, as from the platform's app.
 */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share; subclasses name it for their platform. */
    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    protected final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    /** There is no platform app here to sign in through, so either way signs in in-process. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in if needed, then answers with the user's info (account null: the one signed in). */
    public void showUser(final String account) {
        // This stub never calls onError or onCancel, while ShareSDK reports failed or cancelled
        // actions through them.
        answer(new Runnable() {
            @Override
            public void run() {
                if (db.userId == null) db.userId = getName().toLowerCase() + "_" + Integer.toHexString(context.getPackageName().hashCode());
                HashMap<String, Object> user = userInfo(account == null ? db.userId : account);
                if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void share(final ShareParams params) {
        answer(new Runnable() {
            @Override
            public void run() {
                ShareSDK.shared.add(getName() + " " + params.params);
                if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.params));
            }
        });
    }

    /** The user info of an account, in the platform's own keys. */
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("nickname", getName() + " " + userId);
        return user;
    }

    private static void answer(Runnable r) {
        new Thread(r, "ShareSDK").start();
    }
}
