package org.videolan.libvlc;

/**
 * Stand-in for the old libvlc API (no build of it is served here): what the player engine calls
 * back on the view that shows the video.
 */
public interface IVideoPlayer {

    void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

    void eventHardwareAccelerationError();
}
