/*
 * Sends GET, POST and PUT requests through one lazily created HttpUtils shared by all calls. The
 * overloads without params pass null, and each reply arrives at the given callback.
 */
package com.valrito.u.student.Util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** The requests of MbaseActivity.getServerData, through one xUtils HttpUtils that caches nothing. */
public class MhttpUtils {
	private static HttpUtils http;

	/**
	 * Synchronized so that concurrent first calls build only one instance. A cache expiry of 0
	 * keeps replies from being reused from the cache.
	 */
	private static synchronized HttpUtils http() {
		if (http == null) {
			http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);
		}
		return http;
	}

	public static void get(String url, RequestCallBack callBack) {
		get(url, null, callBack);
	}

	public static void get(String url, RequestParams params, RequestCallBack callBack) {
		http().send(HttpMethod.GET, url, params, callBack);
	}

	public static void post(String url, RequestCallBack callBack) {
		post(url, null, callBack);
	}

	public static void post(String url, RequestParams params, RequestCallBack callBack) {
		http().send(HttpMethod.POST, url, params, callBack);
	}

	public static void put(String url, RequestParams params, RequestCallBack callBack) {
		http().send(HttpMethod.PUT, url, params, callBack);
	}
}
