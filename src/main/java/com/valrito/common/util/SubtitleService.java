package com.valrito.common.util;

import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrito.common.entity.VideoSubtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subtitles of the videos: .srt files downloaded to external storage (valrito/kkb_subtitles_...)
 * and read into a map ordered by their number in the file.
 */
public class SubtitleService {

    /** Where the subtitle file of a video of a course is served. */
    private static final String SUBTITLE_URL = "http://files.example/subtitles/";
    /**
     * The start and end of a cue, each h:m:s with a comma or a dot before the fraction. Group 1
     * begins the start time and group 5 the end time.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /** Told when a subtitle file has been downloaded. */
    public interface LoadingSubtitlesListener {
        void loadSuccessful();
    }

    public static boolean fileIsExists(String fileName) {
        return new File(fileName).exists();
    }

    /** Downloads the subtitles of a video of a course to valrito/kkb_subtitles_COURSE_VIDEO.srt. */
    public static void loadSubtitles(int lmsCourseId, int videoId, LoadingSubtitlesListener listener) {
        // The listener hears only of success; a failed download is just logged.
        download(SUBTITLE_URL + lmsCourseId + "/" + videoId + ".srt",
                Environment.getExternalStorageDirectory() + "/valrito/kkb_subtitles_" + lmsCourseId + "_" + videoId + ".srt", listener);
    }

    /** Downloads the subtitle file at url to valrito/kkb_subtitles_NAME, NAME being the url's last part. */
    public static void loadSubtitles(String url, LoadingSubtitlesListener listener) {
        // The target name is everything after the url's last "/", any query text included.
        download(url, Environment.getExternalStorageDirectory() + "/valrito/kkb_subtitles_" + url.substring(url.lastIndexOf("/") + 1), listener);
    }

    private static void download(String url, String target, final LoadingSubtitlesListener listener) {
        new HttpUtils().download(url, target, false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                listener.loadSuccessful();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("subtitles not loaded: " + msg);
            }
        });
    }

    /** The subtitles of an .srt file by their number; empty when the file can't be read. */
    public static TreeMap<Integer, VideoSubtitle> loadSubtitle(String fileName) {
        TreeMap<Integer, VideoSubtitle> map = new TreeMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                // A byte order mark would keep the first cue number from matching.
                line = line.replace("\uFEFF", "").trim();
                // Only a line of digits starts a cue; anything else between cues is skipped.
                if (!line.matches("\\d+")) {
                    continue;
                }
                int number = Integer.parseInt(line);
                // The line after the number must hold the times, else the cue is dropped and that
                // line is used up.
                String times = in.readLine();
                Matcher m = times == null ? null : TIMES.matcher(times);
                if (m == null || !m.find()) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                // The text runs to the first blank line or to the end of the file; lines are
                // trimmed and joined with newlines.
                for (String t; (t = in.readLine()) != null && !t.trim().isEmpty(); ) {
                    text.append(text.length() > 0 ? "\n" : "").append(t.trim());
                }
                VideoSubtitle subtitle = new VideoSubtitle();
                subtitle.setStart_time(millis(m, 1));
                subtitle.setEnd_time(millis(m, 5));
                subtitle.setSubtitle_content(text.toString());
                // A repeated number replaces the earlier cue.
                map.put(number, subtitle);
            }
        } catch (IOException e) {
            // A file that can't be read gives the cues read so far, often none.
            LogUtil.e("subtitles not read: " + e);
        }
        return map;
    }

    /**
     * For example 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500; the fraction digits are
     * added as they stand.
     */
    private static int millis(Matcher m, int g) {
        return ((Integer.parseInt(m.group(g)) * 60 + Integer.parseInt(m.group(g + 1))) * 60
                + Integer.parseInt(m.group(g + 2))) * 1000 + Integer.parseInt(m.group(g + 3));
    }
}
