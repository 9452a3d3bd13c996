/*
 * Holds two endpoint addresses, one for user login and one for video logs.
 */
package com.valrito.common.util;

public class MconfigUtils {
	public static String LOGIN_URL = "https://app-api.example/gxb-app/user/login";

	public static String LOG_URL = "http://app-api.example/gxb-app/log/video/";

}
