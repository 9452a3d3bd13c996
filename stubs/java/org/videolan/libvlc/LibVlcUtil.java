package org.videolan.libvlc;

import android.os.Build;

/**
 * Stand-in for the old libvlc API: which Android versions the device has at least.
 */
public class LibVlcUtil {

    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
