package com.valrito.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The app's waiting dialog and its notices (no network, content to be learnt on the web site).
 */
public class KKDialog {

    public static final String IS_LOADING = "正在加载...";

    /**
     * One shared instance, so only one waiting dialog is tracked at a time.
     */
    private static KKDialog instance;
    private ProgressDialog progressDialog;

    public static synchronized KKDialog getInstance() {
        if (instance == null) {
            instance = new KKDialog();
        }
        return instance;
    }

    /** Shows the waiting dialog with the message, in place of one still showing. */
    public void showProgressBar(Context context, String message) {
        // Closing the old dialog first keeps one from being left on screen with no reference left
        // to dismiss it.
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable: it stays until dismiss() is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * When no dialog is showing, this only clears the field.
     */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showNoNetToast(Context context) {
        Toast.makeText(context, "已断开网络，请检查您的网络连接状态", Toast.LENGTH_SHORT).show();
    }

    public void showNoNetPlayDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("当前没有网络，无法播放视频").setPositiveButton("确定", null).show();
    }

    /** For content the app can't show: it is to be learnt on the web site. */
    public void showGO3wDialg(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("该内容请到网页端学习").setPositiveButton("确定", null).show();
    }
}
