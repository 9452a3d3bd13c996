package org.videolan.libvlc;

/**
 * Stand-in for the old libvlc API: the engine could not be made or started.
 */
public class LibVlcException extends Exception {
}
