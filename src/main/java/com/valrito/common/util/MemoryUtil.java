/*
 * Logs the heap's max, total and free sizes in units of 1,000,000 bytes and reports low memory
 * once the heap already allocated exceeds 60% of the maximum.
 */
package com.valrito.common.util;

import android.util.Log;

public class MemoryUtil {
    public static boolean isLowMemory() {
        Log.v("Valrito", "maxMemory=" + Runtime.getRuntime().maxMemory() / (1000 * 1000) + "M; "
                + "\ttotalMemory=" + Runtime.getRuntime().totalMemory() / (1000 * 1000) + "M; "
                + "\tfreeMemory=" + Runtime.getRuntime().freeMemory() / (1000 * 1000) + "M");
        double total = Runtime.getRuntime().totalMemory();
        double max = Runtime.getRuntime().maxMemory();
        // E.g. 300 MB allocated of 512 MB gives about 0.59, not low; 320 of 512 gives 0.625, low.
        // Free space inside the allocated heap is not considered.
        if (total * 1.0 / max > 0.6) {
            return true;
        }
        return false;
    }
}
