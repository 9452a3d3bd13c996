/*
 * Singleton reporting fixed values, sdk 3 and version code 2, which Url appends as query
 * parameters and BaseBlock writes into JSON.
 */
package tv.buka.sdk.config;

public class Config {

    public static final Config getInstance() {
        return LazyHolder.INSTANCE;
    }

    public int getSdk() {
        return 3 ;
    }

    public int getVersionCode() {
        return 2;
    }

    private static class LazyHolder {
        private static final Config INSTANCE = new Config();
    }
}
