/*
 * Builds API URLs by concatenating a scheme-and-host prefix, a domain ending in a slash, the
 * version string and a path. Both the prefix and the domain are chosen on every call from whether
 * PackageSignManager reports a release signature. They are kept in static fields, which are
 * returned unchanged if that check throws.
 */
package com.valrito.common.util;

import android.content.pm.PackageManager;

import com.valrito.ContextUtil;
import com.valrito.common.Model.UserModel;

public class StudentHttpUtil {
    private static final String DEVELOPMENT_HTTP_HEAD = "https://api";// 开发
    public static final String TEST_HTTP_HEAD = "http://release-api";// testProduction
    public static final String VERSION = "v5";
    /**
     * Public, but getHttpHeader overwrites it on each successful check, so an outside assignment
     * lasts only until the next call.
     */
    public static String HTTP_HEAD = DEVELOPMENT_HTTP_HEAD;
    private static final String HTTP_DOMAIN_DEVELOP = ".develop-host.example/";// 开发
    private static final String HTTP_DOMAIN_TEST = ".test-host.example/";// testProduction
    /**
     * Starts as the test domain, so if the check throws before ever succeeding, getHttpDomain
     * returns the test domain while getHttpHeader returns the development prefix.
     */
    private static String IS_HTTP_DOMAIN_TEST = HTTP_DOMAIN_TEST;
    private static final int pageSize = 20;

    public static String postVideoLog() {
        return getHttpHeader() + getHttpDomain() + VERSION + "/video_logs";
    }

    /**
     * The signature check chooses the value stored in HTTP_HEAD, which is returned. A
     * NameNotFoundException leaves HTTP_HEAD unchanged.
     */
    public static String getHttpHeader() {
        try {
            if (PackageSignManager.isReleaseSignForStudent(ContextUtil.getContext())) {
                HTTP_HEAD = TEST_HTTP_HEAD;
            } else {
                HTTP_HEAD = DEVELOPMENT_HTTP_HEAD;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return HTTP_HEAD;
    }

    /**
     * This sets IS_HTTP_DOMAIN_TEST from the signature check and returns it.
     */
    public static String getHttpDomain() {
        try {
            if (PackageSignManager.isReleaseSignForStudent(ContextUtil.getContext())) {
                IS_HTTP_DOMAIN_TEST = HTTP_DOMAIN_TEST;
            } else {
                IS_HTTP_DOMAIN_TEST = HTTP_DOMAIN_DEVELOP;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return IS_HTTP_DOMAIN_TEST;
    }

    /**
     * 获取课程大纲
     */
    public static String getOutlineUrl(int classId) {
        // Appends the current user's token from UserModel as the access_token query parameter; for
        // example, classId 12 gives a path ending in /classes/12/units.
        return getHttpHeader() + getHttpDomain() + VERSION + "/classes/"+ classId + "/units?access_token="
        + UserModel.getUserModel().getUserToken();
    }

}
