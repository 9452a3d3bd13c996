/*
 * Holds two delay figures in milliseconds: jitter buffer and playout buffer.
 */
package com.solvono;

public class DelayEstimate {
    public int jitter_buffer_delay_ms;
    public int playout_buffer_delay_ms;
}
