/*
 * Global switches: debugSanHao picks Url's staging base address and LoginBlock's organization key
 * name.
 */
package tv.buka.sdk.config;

public class Debug {
    public static boolean debugSanHao = false;
    public static boolean debugUserLogin = false;
    public static boolean debugUserLoginError = false;
}
