package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update SDK (no such library is served here): there is no update server, so a
 * check finds no update and reports that (status 1) to the update listener, after the caller has
 * set its listeners, as the real check answers later on the main thread.
 */
public class UmengUpdateAgent {

    /** Status of a check that found no new version. */
    private static final int NO_UPDATE = 1;
    /** Dialog button that starts the update. */
    private static final int UPDATE_NOW = 5;

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** No download ever starts here, so the network it may use and its listener are not kept. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) updateListener.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    /** Asks whether to update to the version found; the button pressed goes to the dialog listener. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? UPDATE_NOW : 6);
            }
        };
        new AlertDialog.Builder(context).setMessage("New version").setPositiveButton("Update", click)
                .setNegativeButton("Later", click).show();
    }
}
