package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for Umeng's update SDK (no such library is served here): a check asks the stand-in server
 * (standin.UmengApi) on a background thread whether a version newer than the installed versionCode is
 * on offer, and answers on the main thread: to the update listener when one is set (0 with the version
 * found, 1 for none, 3 when the server can't be reached), else with the update dialog for a newer
 * version. Its "update now" downloads the apk into the app's cache folder for the download listener.
 */
public class UmengUpdateAgent {

    /** Status of a check that found a new version. */
    private static final int UPDATE = 0;
    /** Status of a check that found no new version. */
    private static final int NO_UPDATE = 1;
    /** Status of a check that got no answer. */
    private static final int TIMEOUT = 3;
    /** Dialog button that starts the update. */
    private static final int UPDATE_NOW = 5;

    private static final String UPDATE_URL = "https://umeng.example/update?versionCode=";

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static UmengDownloadListener downloadListener;

    /** The app asks for every network (false), which is how every check here goes. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(final Context context) {
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String url = UPDATE_URL + installed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse found = null;
                int status = NO_UPDATE;
                try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    JSONObject reply = new JSONObject(in.useDelimiter("\\A").next());
                    if (reply.getBoolean("update")) {
                        status = UPDATE;
                        found = new UpdateResponse(reply.getString("versionName"), reply.getString("note"), reply.getString("apk"));
                    }
                } catch (Exception e) {
                    status = TIMEOUT;
                }
                final int answer = status;
                final UpdateResponse response = found;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A set listener replaces the dialog in this stub; Umeng's SDK still shows
                        // it unless setUpdateAutoPopup(false) is called.
                        if (updateListener != null) updateListener.onUpdateReturned(answer, response);
                        else if (answer == UPDATE) showUpdateDialog(context, response);
                    }
                });
            }
        }).start();
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** Asks whether to update to the version found; the button pressed goes to the dialog listener. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) download(context, response);
                if (dialogListener != null) dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? UPDATE_NOW : 6);
            }
        };
        new AlertDialog.Builder(context).setMessage("New version " + response.version + "\n" + response.updateLog)
                .setPositiveButton("Update", click).setNegativeButton("Later", click).show();
    }

    /** Downloads the apk on a background thread; the result (1 done, 0 failed) goes to the download listener. */
    private static void download(Context context, final UpdateResponse response) {
        if (downloadListener != null) downloadListener.OnDownloadStart();
        final File file = new File(context.getCacheDir(), response.path.substring(response.path.lastIndexOf('/') + 1));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 1;
                try (InputStream in = new URL(response.path).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // OnDownloadUpdate is never called in this stub; Umeng's SDK reports download
                    // progress through it.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    result = 0;
                }
                final int done = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is installed here; Umeng's SDK opens the installer for the
                        // downloaded apk.
                        if (downloadListener != null) downloadListener.OnDownloadEnd(done, file.getPath());
                    }
                });
            }
        }).start();
    }
}
