package com.solvono;

/**
 * RTCP report values filled from native code; all the counters are signed Java ints.
 */
public class RTCPStatistics {
    // Fraction Lost
    public short fractionlost;

    public int packetsSent;

    // Number of bytes sent
    public int bytesSent;

    // Number of packets received
    public int packetsReceived;

    // Number of bytes received
    public int bytesReceived;

    // Cumulative Lost Packets
    public int cumulativelost;

    // Extended Max Sequence Received
    public int extendedmax;

    // Interarrival Jitter
    public int jitter;

    // RTT
    public long rttms;

    /**
     * Time in milliseconds on the NTP clock, kept as a long.
     */
    public long capture_start_ntp_time_ms_;
}
