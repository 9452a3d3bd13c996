/*
 * Pairs an on/off flag with an integer mode.
 */
package com.solvono;

public class Status {
    public boolean enable;
    public int mode;
}
