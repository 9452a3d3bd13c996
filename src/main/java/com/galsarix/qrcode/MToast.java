/*
 * Keeps one toast at a time and uses a Handler on the creating thread to cancel it after the given
 * number of milliseconds.
 */
package com.galsarix.qrcode;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * A toast shown for a given number of milliseconds, which can be taken away early.
 */
public class MToast {
    private final Context context;
    private final Handler handler = new Handler();
    private Toast toast;

    public MToast(Context context) {
        this.context = context;
    }

    public void show(String text, int duration) {
        // Removes any earlier toast and its pending cancel, so only the latest text and timer
        // stay.
        cancel();
        // Shown as LENGTH_LONG and cut short by the delayed cancel, so a duration longer than the
        // system's long length does not make it last longer.
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, duration);
    }

    public void cancel() {
        // A null token removes every callback this handler has queued.
        handler.removeCallbacksAndMessages(null);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
