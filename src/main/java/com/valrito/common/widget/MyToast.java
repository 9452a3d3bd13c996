/*
 * A lazily created singleton that shows short toasts, with fixed texts for whether playing or
 * downloading over the mobile network is allowed.
 */
package com.valrito.common.widget;

import android.widget.Toast;

import com.valrito.ContextUtil;

/**
 * The app's short notices, among them those about playing and downloading over the mobile network.
 */
public class MyToast {

    private static MyToast instance;

    public static synchronized MyToast getInstance() {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    public void okToast(String text) {
        // ContextUtil's shared context is used, so callers need not pass one; each call makes a
        // new Toast.
        Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showIsAllowed3GPlaying() {
        okToast("正在使用移动网络播放");
    }

    public void showNotAllowed3GPlay() {
        okToast("未允许使用移动网络播放，可在设置中开启");
    }

    public void showIsAllowed3GDownLoading() {
        okToast("正在使用移动网络下载");
    }

    public void showNotAllowed3GDownLoad() {
        okToast("未允许使用移动网络下载，可在设置中开启");
    }
}
