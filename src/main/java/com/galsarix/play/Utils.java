package com.galsarix.play;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galsarix.play.model.PlaySectionModel;
import com.google.gson.Gson;
import com.valrito.u.student.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The player's helpers: learning-time and video-log uploads, kept in object files while they fail
 * and sent again later; object files; device facts for the logs; small text and click helpers.
 */
public class Utils {

    private static final String TAG = "play.Utils";
    private static final String HOST = "https://app.example/hybird-web";
    /** Learning-time records that could not be sent, one object file each. */
    static final String LEARN_TIME_PATH = Environment.getExternalStorageDirectory().getPath() + "/galsarix/learntime/";

    /**
     * There is one timestamp for all callers, so a click on any button counts against the last
     * accepted click anywhere.
     */
    private static long lastClickTime;

    /**
     * Sends the time learnt in a chapter between start and stop. A live upload (number 0) that
     * fails is kept in a file; a kept one (number 1) is deleted once it is sent.
     */
    public static void uploadLearnTime(Context context, final PlaySectionModel section, long start, long stop, final int number) {
        // Nothing is sent or kept without a chapter id. Start must be above 0 and stop must be
        // after start.
        if (section == null || section.getChapterId() == null || start <= 0 || stop <= start) {
            return;
        }
        // These are stored on the caller's section so that a kept file carries the span, which
        // uploadOfflineLearnTime then sends again.
        section.setLearnStartTime(start);
        section.setLearnStopTime(stop);
        // For example "u1_c9_1500". A later upload with the same user, chapter and start
        // overwrites the same file.
        final String name = section.getUid() + "_" + section.getChapterId() + "_" + start;
        RequestParams params = sectionParams(context, HOST + "/log/learnTime/" + section.getChapterId() + "/api", section);
        params.addQueryStringParameter("start_time", start + "");
        params.addQueryStringParameter("end_time", stop + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The name is rebuilt from the same fields that named the file, so it matches the
                // file read back.
                if (number == 1) {
                    deleteObject(name, LEARN_TIME_PATH);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "learn time not sent: " + ex);
                // A kept upload that fails again stays in its file unchanged and is tried on the
                // next pass.
                if (number == 0) {
                    saveObject(name, section, LEARN_TIME_PATH);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Sends again the learning times kept while they could not be sent. */
    public static void uploadOfflineLearnTime(Context context) {
        // listFiles gives null when the folder does not exist yet or cannot be listed.
        File[] files = new File(LEARN_TIME_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Unreadable files give null and are skipped but not deleted, so they are read again
            // on every pass.
            PlaySectionModel model = (PlaySectionModel) getObject(context, file.getName(), LEARN_TIME_PATH);
            if (model != null) {
                uploadLearnTime(context, model, model.getLearnStartTime(), model.getLearnStopTime(), 1);
            }
        }
    }

    /**
     * Sends the video logs kept in Constants.SECTION_LOG_PATH (files named by the chapter title)
     * and deletes each one the server took. number tells the first pass (0) from a later one (1).
     */
    public static void noCommitVideoLog(Context context, int number) {
        File[] files = new File(Constants.SECTION_LOG_PATH).listFiles();
        if (files == null) {
            return;
        }
        Log.d(TAG, "kept video logs: " + files.length + ", pass " + number);
        for (final File file : files) {
            PlaySectionModel model = (PlaySectionModel) getObject(context, file.getName(), Constants.SECTION_LOG_PATH);
            if (model == null) {
                continue;
            }
            RequestParams params = sectionParams(context, HOST + "/log/video/" + model.getChapterId() + "/api", model);
            params.addQueryStringParameter("userId", model.getUid());
            params.addQueryStringParameter("client_time", model.getClient_time() + "");
            params.setAsJsonContent(true);
            params.setBodyContent(new Gson().toJson(model.getStateLog()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The file is deleted by its own name. A failed send leaves the file for a
                    // later call.
                    deleteObject(file.getName(), Constants.SECTION_LOG_PATH);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG, "kept video log not sent: " + ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Sends the kept action logs. The player records none (VideoPlayActivity.submitActivityLog
     * keeps nothing), so there is nothing to send.
     */
    public static void submitActionLog(Context context) {
    }

    /**
     * Returns null when the file is missing or cannot be read back, including when the file names
     * a class outside the prefixes below.
     */
    public static Object getObject(Context context, String name, String path) {
        File file = new File(path, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String n = desc.getName();
                // Only array classes and names under these prefixes are resolved. Any other class
                // makes readObject throw, and the catch below turns that into null.
                if (!n.startsWith("[") && !n.startsWith("com.galsarix.") && !n.startsWith("com.valrito.")
                        && !n.startsWith("java.lang.") && !n.startsWith("java.util.")) {
                    throw new InvalidClassException(n, "class not allowed in a kept log");
                }
                return super.resolveClass(desc);
            }
        }) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "unreadable " + file + ": " + e);
            return null;
        }
    }

    /**
     * Overwrites any file of the same name. Failures are only logged, so an object that is not
     * written is lost.
     */
    public static void saveObject(String name, Serializable object, String path) {
        File dir = new File(path);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.e(TAG, "not saved " + name + ": " + e);
        }
    }

    public static void deleteObject(String name, String path) {
        new File(path, name).delete();
    }

    /** The Android version, for the logs' os_version. */
    public static String getVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The screen size in pixels, "width*height". */
    public static String getScreenDisplay(Context context) {
        // These are pixels of the current orientation, so width and height swap when the device
        // turns, e.g. "1080*1920" becomes "1920*1080".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Whether this click came less than the given milliseconds after the last one. */
    public static boolean isFastDoubleClick(int millis) {
        // A rejected click leaves lastClickTime as it is. With millis=500, clicks at 0, 300 and
        // 600 ms are accepted, rejected and accepted.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The text without its script and style blocks and without HTML tags. */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, with their contents, or the tag pass would
        // leave their code as text. (?is) ignores case and lets "." span lines.
        // "<p>A<script>f()</script></p>" gives "A".
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }

    private static RequestParams sectionParams(Context context, String url, PlaySectionModel section) {
        // RequestParams needs xUtils set up, and a kept log may be sent before any screen did that.
        x.Ext.init((Application) context.getApplicationContext());
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("access_token", section.getToken());
        params.addQueryStringParameter("os_version", getVersion(context));
        params.addQueryStringParameter("display_size", getScreenDisplay(context));
        params.addQueryStringParameter("os_name", "android");
        params.addQueryStringParameter("class_id", section.getClassId());
        params.addQueryStringParameter("chapter_id", section.getChapterId());
        params.addQueryStringParameter("tenant_id", section.getTenantId());
        params.addQueryStringParameter("school_id", section.getSchoolId());
        params.addQueryStringParameter("uid", section.getUid());
        return params;
    }
}
