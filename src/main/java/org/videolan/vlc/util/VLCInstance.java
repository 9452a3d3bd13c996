package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

/**
 * The one player engine of the app.
 */
public class VLCInstance {

    /**
     * Passes through LibVLC.getInstance, which may throw LibVlcException to the caller.
     */
    public static LibVLC getLibVlcInstance() throws LibVlcException {
        return LibVLC.getInstance();
    }
}
