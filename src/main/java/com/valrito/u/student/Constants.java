package com.valrito.u.student;

import android.os.Environment;

/**
 * Settings and shared state of the hybrid shell's plugins and players: storage paths, video
 * format and quality, the online-time session and the addresses used for sharing and uploads.
 */
public class Constants {

    /**
     * ROOT is fixed when the class loads. Every path below ends in "/", so a file name can be
     * appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/galsarix/";

    public static final String DOWNLOAD_PATH = ROOT + "download/";
    public static final String VIDEO_SRT_PATH = ROOT + "srt/";
    public static final String SECTION_LOG_PATH = ROOT + "sectionlog/";
    public static final String UPLOAD_ONLINE_TIME = ROOT + "onlinetime/";
    public static final String AUDIORECORD_PATH = ROOT + "audio/record/";
    public static final String AUDIOSOUND_PATH = ROOT + "audio/sound/";

    public static final String VIDEO_FORMAT_MP4 = ".mp4";
    public static final String VIDEO_FORMAT_M3U8 = ".m3u8";
    /**
     * This is mutable and starts as ".mp4". Code that reads it sees whichever format was set last.
     */
    public static String VIDEO_FORMAT = VIDEO_FORMAT_MP4;

    /**
     * 15 * 1000 = 15000 milliseconds.
     */
    public static final int CONNECTION_TIME_OUT = 15 * 1000;
    public static int MAXCOREPOOLSIZE = 2;

    public static final String GXB_DOWNLOAD_URL = "https://www.portal.example/download";
    public static final String GXB_ICON_URL = "https://files.example/icon.png";
    public static final String GXB_LIVE_URL = "https://www.portal.example/live";

    public static final String ALIYUN_ENDPOINT = "https://oss.example";
    public static final String ALIYUN_ACCESS_KEY_ID = "access-key-id";
    public static final String ALIYUN_SECRET_ACCESS_KEY = "secret-access-key";
    public static final String ALIYUN_DEFAULT_BUCKET = "audio";

    /** The user and tenant of the page's online-time session, empty between sessions. */
    public static String uid = "";
    public static String tid = "";
    public static long onlineStartTime;
    public static long onlineStopTime;

    public static boolean isAllTasksPause = false;
    public static boolean isReceiver = false;

    /** Quality: 1 smooth, 2 standard, 3 high. Speed: 1 normal, 2 1.5x, 3 2x. */
    public static int isHighDisplay = 2;
    public static int speedOption = 1;
    /**
     * This starts at 1.0f, the speed of speedOption 1 (normal). Keep the two in step when either
     * changes.
     */
    public static float CURRENT_PLAYSPEED = 1.0f;
}
