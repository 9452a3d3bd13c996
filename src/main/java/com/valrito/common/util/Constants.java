package com.valrito.common.util;

/**
 * Flags and codes shared by the player and the screens that host it.
 */
public class Constants {

    /** makeControllerView's caller: the guide-course (learn) screen. */
    public static final int FROM_GUIDECOURSE = 1;
    /** FROM_WHERE value when a screen was opened from the user centre. */
    public static final int FROM_USER_CENTET = 2;
    /** The screen the current one was opened from. */
    public static int FROM_WHERE = 0;

    /** The player always fills the screen (never the case in this app). */
    public static final boolean FULL_SCREEN_ONLY = false;
    /** Set while the full-screen button is not to react to a tap. */
    public static boolean FULL_SCREEN_NO_CLICK = false;
    /** The video being played is a downloaded file. */
    public static boolean PLAY_VIDEO_FROM_LOCAL = false;
    /** The "playing over the mobile network" toast is still to show (once after 3G is allowed). */
    public static boolean nowifi_doplay = true;
    /** Set once the user has logged out. */
    public static boolean LOGINOUT_ONE = false;

    /** Message what of the orientation sensor (arg1 = degrees). */
    public static final int GRIVITY_INTERACTION = 100;
}
