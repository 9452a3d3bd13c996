package com.galsarix.live.live;

/**
 * State of the live.live screens for the process: SplashActivity sets mAppStatus to 0 when it starts.
 */
public class DWApplication {
    /**
     * -1 until SplashActivity runs, so -1 means the splash has not started in this process.
     */
    public static int mAppStatus = -1;
}
