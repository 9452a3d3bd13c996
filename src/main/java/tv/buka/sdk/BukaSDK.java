/*
 * Keeps one process-wide instance that stores the organization cipher and Android context. init
 * must run before any code reads them, because BaseBlock's no-argument constructor passes
 * getContext() to DeviceUtils.getDeviceId.
 */
package tv.buka.sdk;

import android.content.Context;

public class BukaSDK {
    private Context context;
    private String organizationCipher;

    public static final BukaSDK getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(String organizationCipher, Context context) {
        this.organizationCipher = organizationCipher;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getOrganizationCipher() {
        return organizationCipher;
    }

    public void setOrganizationCipher(String organizationCipher) {
        this.organizationCipher = organizationCipher;
    }

    /**
     * Class loading creates INSTANCE once, on the first getInstance() call, so no locking is
     * needed.
     */
    private static class LazyHolder {
        private static final BukaSDK INSTANCE = new BukaSDK();
    }
}
