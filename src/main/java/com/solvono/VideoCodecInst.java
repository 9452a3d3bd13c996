/*
 * Mutable video codec settings: name, resolution, bitrate limits and frame rate.
 */
package com.solvono;

public class VideoCodecInst {
    public String plName;
    public int width;
    public int height;
    public int maxBitrate;
    public int minBitrate;
    public int startBitrate;
    public int maxFramerate;
    public int targetBitrate;
}
