package org.videolan.vlc.util;

import org.videolan.vlc.VlcPlayerView;

/**
 * Text helpers of the player.
 */
public class Strings {

    /** A time in ms as the player shows it (VlcPlayerView.millisToString). */
    public static String millisToString(long millis) {
        // Delegates, so both places show the same format.
        return VlcPlayerView.millisToString(millis);
    }
}
