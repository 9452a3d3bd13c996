package com.valrito.common.util;

import android.os.Environment;

/**
 * Where downloaded files go.
 */
public class FileUtils {

    /** The folder (ending in "/") of a downloaded video: valrito/video/user/course/class/video/ on external storage. */
    public static String getVideoFilePath(int userId, String courseId, String classId, String videoId) {
        // The parts go in unchanged, so a null id becomes the text "null". This only builds the
        // path; nothing is created.
        return Environment.getExternalStorageDirectory() + "/valrito/video/" + userId + "/" + courseId + "/"
                + classId + "/" + videoId + "/";
    }
}
