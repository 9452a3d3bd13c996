/*
 * Mutable holder of one audio codec's settings, returned by SolvoNo's native codec queries.
 */
package com.solvono;

public class AudioCodecInst {
    public int pltype;
    public String plname;
    public int plfreq;
    public int pacsize;
    public int channels;
    public int rate;
}
