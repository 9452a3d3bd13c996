/*
 * Shows short toasts; showToast uses the application instance that ContextUtil stores in onCreate,
 * so it needs that to have run first.
 */
package com.galsarix.utils;

import android.content.Context;
import android.widget.Toast;

import com.valrito.ContextUtil;

public class ToastUtil {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        showShort(ContextUtil.getContext(), text);
    }
}
