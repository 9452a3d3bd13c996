package com.galsarix.utils;

import android.app.Activity;

import java.io.File;

public class CreateFilesUtils {

    /** Makes the folder at path, with its parents, when it is not there yet. */
    public static void createFile(String path, Activity activity) {
        File dir = new File(path);
        // An existing file (not a folder) at path also counts as there, so nothing is made.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
