/*
 * Static helpers over SharedPreferences for download state and cached question data. Each kind of
 * value lives in its own private preferences file and is written with commit, so the write has
 * finished when the method returns. The refresh page and the H5 download flag share one file,
 * under the keys page and isAllow, and this class only reads them.
 */
package com.galsarix.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SPUtils {
    /**
     * These constants are file names, apart from the two _KEY constants. The current size and the
     * total size each hold a single value that every save overwrites.
     */
    private static final String DOWNLOAD_PAUSESTATE_FILE = "download_pausestate_file";
    private static final String DOWNLOAD_CURFILESIZE_FILE = "download_curfilesize_file";
    private static final String DOWNLOAD_TOTALFILESIZE_FILE = "download_totalfilesize_file";
    private static final String CURFILESIZE_KEY = "curfilesize_key";
    private static final String TOTALFILESIZE_KEY = "totalfilesize_key";
    private static final String DOWNLOAD_FINISHFILESIZE_FILE = "download_finishfilesize_file";
    private static final String QUESTIONDATA_FILE ="questiondata_file";
    /**
     * Both constants name the same file, so page and isAllow are stored together.
     */
    private static final String DOWNLOAD_ISALLOW_BYH5 = "gxb-hybrid";
    private static final String DOWNLOAD_REFRESH_BYPAGE = "gxb-hybrid";


    public static void saveIsManualPause(String taskId, boolean isManualPause, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_PAUSESTATE_FILE,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(taskId, isManualPause).commit();
    }

    public static boolean getIsManualPause(String taskId, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_PAUSESTATE_FILE,
                Context.MODE_PRIVATE);
        // Defaults to true, so a task with no stored flag counts as manually paused.
        return sp.getBoolean(taskId, true);

    }

    public static void saveCurrentDownloadingFileSize(long currentFileSize, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_CURFILESIZE_FILE,
                Context.MODE_PRIVATE);
        sp.edit().putLong(CURFILESIZE_KEY, currentFileSize).commit();
    }

    public static long getCurrentDownloadingFileSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_CURFILESIZE_FILE,
                Context.MODE_PRIVATE);
        // Returns 0 when no size has been saved yet.
        return sp.getLong(CURFILESIZE_KEY, 0);

    }

    public static void saveTotalDownloadingFileSize(long totalFileSize, Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_TOTALFILESIZE_FILE,
                Context.MODE_PRIVATE);
        sp.edit().putLong(TOTALFILESIZE_KEY, totalFileSize).commit();
    }

    public static long getTotalDownloadingFileSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_TOTALFILESIZE_FILE,
                Context.MODE_PRIVATE);
        return sp.getLong(TOTALFILESIZE_KEY, 0);
    }

    /**
     * 问题和答案的保存及查询
     */
    public static void saveQuestionData(String id, String data, Context context) {
        SharedPreferences sp = context.getSharedPreferences(QUESTIONDATA_FILE,
                Context.MODE_PRIVATE);
        sp.edit().putString(id, data).commit();
    }

    public static String getQuestionData(String id, Context context) {
        SharedPreferences sp = context.getSharedPreferences(QUESTIONDATA_FILE,
                Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored for the id.
        return sp.getString(id, "");
    }

    public static void removeQuestionData(String id, Context context) {
        SharedPreferences sp = context.getSharedPreferences(QUESTIONDATA_FILE,
                Context.MODE_PRIVATE);
        sp.edit().remove(id).commit();
    }

    /**
     * 获取 H5 刷新下载的页面
     */
    public static String getRefreshDownloadBypage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_REFRESH_BYPAGE, Context.MODE_PRIVATE);
        return sp.getString("page", "");
    }


    /**
     * 获取是否由H5控制下载
     */
    public static String getIsAllowByH5(Context context){
        SharedPreferences sp = context.getSharedPreferences(DOWNLOAD_ISALLOW_BYH5, Context.MODE_PRIVATE);
        // The flag is returned as text with a default of "false", so callers compare strings
        // rather than a boolean.
        String isAllowByIs = sp.getString("isAllow", "false");
        Log.e("devtag", "isAllow:" + isAllowByIs);
        return isAllowByIs;
    }
}
