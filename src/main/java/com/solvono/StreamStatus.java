/*
 * Result holder returned by SolvoNo's stream start calls, holding a status value and several
 * identifiers.
 */
package com.solvono;

public class StreamStatus {
    public int return_value;
    public int capture_id;
    public int play_vid;
    public int play_aid;
    public int play_video_type;
    public int play_stream_id;
    public int publish_stream_id;
    public int device_id;
    public boolean isIpCamera;
    public int auto_focus;
    /**
     * play_video_type starts at -1; every other int field defaults to 0.
     */
    public StreamStatus()
    {
        this.play_video_type = -1;
    }
}
