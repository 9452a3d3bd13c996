/*
 * Downloads one chapter's video into a local file with an HTTP Range request that starts at the
 * bytes already on disk. It mirrors sizes, progress and state into the download table through the
 * content resolver, matching rows by chapterId. download() runs the transfer and writes progress
 * to the row every SAVE_EVERY bytes and once more at the end. cancel() sets a volatile flag that
 * the copy loop polls, so a running download stops before its next read. Subclasses supply the
 * hooks run before a local file is deleted and after a complete download.
 */
package com.galsarix.download.model;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.galsarix.download.MDownloadPlugin;
import com.galsarix.download.db.DBCommon;
import com.valrito.u.student.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One chapter's video download: fetches downloadUrl into Constants.DOWNLOAD_PATH + videoName,
 * going on from the bytes already on disk, and keeps its row in the download table up to date.
 */
public abstract class DownloadCourseNode extends DownloadNode {
    private static final String TAG = "DownloadCourseNode";
    /** Bytes between two progress writes to the database. */
    private static final long SAVE_EVERY = 256 * 1024;

    /**
     * Gives access to the content resolver for every database insert, update and delete.
     */
    private final Context context;
    /**
     * cancel() sets this from another thread while download holds the monitor; volatile lets the
     * copy loop see the change without taking a lock.
     */
    private volatile boolean cancelled;

    private int uid;
    private String classId;
    private String className;
    private String unitId;
    private String unitName;
    private int unitIndex;
    private String itemId;
    private String itemName;
    /**
     * Key of this chapter's rows: every update and delete matches the CHAPTERID column against it.
     */
    private int chapterId;
    private String chapterName;
    private int chapterIndex;
    private String type;
    /**
     * An MDownloadPlugin.downloadStatus value kept as an int and written to the STATE column.
     */
    private int state;
    /**
     * File name under Constants.DOWNLOAD_PATH; the same name without its last extension also names
     * the subtitle file deleted with it.
     */
    private String videoName;
    private String videoSrt;
    private String token;
    private String title;
    private String questionData;
    private boolean seek;
    private int totalChaptersNum;

    public DownloadCourseNode(Context context) {
        this.context = context;
    }

    /**
     * Called with the video path and the download folder just before the video file is deleted.
     */
    protected abstract void preDeleteFileFromLocal(String localPath, String folder);

    /**
     * Called with the source address and the local path when isDownloadOver() holds after a
     * transfer that was not cancelled.
     */
    protected abstract void afterDownloadSuccess(String url, String localPath);

    private String getLocalPath() {
        return Constants.DOWNLOAD_PATH + videoName;
    }

    /**
     * Runs on the queue's pool until the file is whole, the task is cancelled or the transfer
     * fails; returns the bytes on disk.
     */
    @Override
    public synchronized long download(DownloadTask task) {
        // Clears a cancel left over from an earlier run, so a restarted download goes ahead.
        cancelled = false;
        File file = new File(getLocalPath());
        // Creates the download folder if needed; without it FileOutputStream could not open the
        // file.
        file.getParentFile().mkdirs();
        downloadSize = file.exists() ? file.length() : 0;
        state = MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_DOWNLOADING.value();
        // The open-ended range asks for everything from downloadSize on. For example, 1,048,576
        // bytes on disk sends bytes=1048576-, and an empty file sends bytes=0-, which is the whole
        // file.
        Request request = new Request.Builder().url(downloadUrl).header("Range", "bytes=" + downloadSize + "-").build();
        try {
            // Blocks this thread until the headers arrive; network errors come out as IOException
            // and land in the failure branch.
            Response response = OKHttpUtils.client.newCall(request).execute();
            try {
                // An HTTP 416 (range not satisfiable) is read as a finished file rather than as an
                // error.
                if (response.code() == 416) {
                    // Nothing is left past the bytes on disk.
                    fileSize = downloadSize;
                } else if (!response.isSuccessful()) {
                    // Any other reply outside 2xx fails the download, and the partial file stays
                    // for a later resume.
                    throw new IOException("GET " + downloadUrl + ": " + response.code());
                } else {
                    // A 206 means the server honoured the range, so bytes are appended. A 200
                    // sends the whole file again, so the file is rewritten from the start and the
                    // count restarts at zero.
                    boolean append = response.code() == 206;
                    if (!append) {
                        downloadSize = 0;
                    }
                    long length = response.body().contentLength();
                    // The total is the bytes kept plus the body length. For example, 1,000,000
                    // bytes kept plus a 500,000-byte body gives 1,500,000. An unknown length (-1)
                    // leaves 0 until the transfer ends.
                    fileSize = length < 0 ? 0 : downloadSize + length;
                    transfer(task, response.body().byteStream(), new FileOutputStream(file, append));
                    // When no length was known, a transfer that reached the end of the stream
                    // makes the bytes received the total.
                    if (fileSize == 0 && !isCancelled(task)) {
                        fileSize = downloadSize;
                    }
                }
            } finally {
                // Closed in finally so the connection is released even when the status check or
                // the copy throws.
                response.close();
            }
            // A cancel wins over completion: the state becomes PAUSE and afterDownloadSuccess is
            // not called.
            if (isCancelled(task)) {
                state = MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_PAUSE.value();
            } else if (isDownloadOver()) {
                afterDownloadSuccess(downloadUrl, getLocalPath());
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + chapterId, e);
            // The save below still records the bytes written so far, and the next call resumes
            // from the file's length.
            state = MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FAILURE.value();
        }
        // Runs after success, pause and IOException alike, so the row ends with this call's state
        // and sizes.
        saveFileToLocal();
        return downloadSize;
    }

    /**
     * Copies the body into the file in 8 KiB reads, adding each read to downloadSize and reporting
     * progress to the task after every read.
     */
    private void transfer(DownloadTask task, InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // Holds the byte count at the last database write. The row is rewritten once 262,144
            // more bytes have arrived, which takes at least 32 full reads.
            long saved = downloadSize;
            // The cancel check runs before each read, so a cancel stops the loop before the next
            // blocking read but not during one.
            for (int n; !isCancelled(task) && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                downloadSize += n;
                // Progress goes to the task as getDownloadProgress() times 100, truncated to an
                // int.
                task.onTaskProgressUpdate((int) (getDownloadProgress() * 100));
                if (downloadSize - saved >= SAVE_EVERY) {
                    saveFileToLocal();
                    saved = downloadSize;
                }
            }
        } finally {
            // Closed on every exit, including a cancel or a read error, so the bytes written stay
            // on disk for the next resume.
            out.close();
        }
    }

    /**
     * True when either this node's cancel() or the task's own cancellation was requested.
     */
    private boolean isCancelled(DownloadTask task) {
        return cancelled || task.isCancelled();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** Writes the sizes, progress and state of the file on disk to this chapter's row. */
    @Override
    public void saveFileToLocal() {
        // Writes only the progress columns; the names and the address keep what saveVideoNodeToDB
        // or updateVideoDetailInDB stored.
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.FILESIZE, fileSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADSIZE, downloadSize);
        values.put(DBCommon.DownloadColumns.PROGRESS, getDownloadProgress());
        values.put(DBCommon.DownloadColumns.ISDOWNLOADOVER, isDownloadOver() ? 1 : 0);
        values.put(DBCommon.DownloadColumns.STATE, state);
        values.put(DBCommon.DownloadColumns.DOWNLOADPATH, getLocalPath());
        update(values);
    }

    /** Deletes the video, its subtitles and this chapter's rows. */
    @Override
    public void deleteFileFromLocal() {
        if (videoName != null) {
            preDeleteFileFromLocal(getLocalPath(), Constants.DOWNLOAD_PATH);
            new File(getLocalPath()).delete();
            // Drops the last extension to name the subtitle file: lesson.mp4 gives lesson.srt
            // under VIDEO_SRT_PATH, and a name without a dot is used whole.
            String name = videoName.contains(".") ? videoName.substring(0, videoName.lastIndexOf(".")) : videoName;
            new File(Constants.VIDEO_SRT_PATH + name + ".srt").delete();
        }
        // The rows are deleted even when videoName is null and no file was touched.
        context.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                DBCommon.DownloadColumns.CHAPTERID + " = ?", new String[]{String.valueOf(chapterId)});
    }

    /**
     * Inserts a new row holding every field; calling it twice for one chapter gives two rows, and
     * later updates and deletes by chapterId match both.
     */
    public void saveVideoNodeToDB() {
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.UID, uid);
        values.put(DBCommon.DownloadColumns.CLASSID, classId);
        values.put(DBCommon.DownloadColumns.CLASSNAME, className);
        values.put(DBCommon.DownloadColumns.UNITID, unitId);
        values.put(DBCommon.DownloadColumns.UNITNAME, unitName);
        values.put(DBCommon.DownloadColumns.ITEMID, itemId);
        values.put(DBCommon.DownloadColumns.ITEMNAME, itemName);
        values.put(DBCommon.DownloadColumns.CHAPTERID, chapterId);
        values.put(DBCommon.DownloadColumns.CHAPTERNAME, chapterName);
        values.put(DBCommon.DownloadColumns.FILENAME, filename);
        values.put(DBCommon.DownloadColumns.FILESIZE, fileSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADSIZE, downloadSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADURL, downloadUrl);
        values.put(DBCommon.DownloadColumns.ISDOWNLOADOVER, isDownloadOver() ? 1 : 0);
        values.put(DBCommon.DownloadColumns.UNITINDEX, unitIndex);
        values.put(DBCommon.DownloadColumns.CHAPTERINDEX, chapterIndex);
        values.put(DBCommon.DownloadColumns.FILETYPE, type);
        values.put(DBCommon.DownloadColumns.VIDEOSRT, videoSrt);
        values.put(DBCommon.DownloadColumns.STATE, state);
        values.put(DBCommon.DownloadColumns.PROGRESS, getDownloadProgress());
        values.put(DBCommon.DownloadColumns.VIDEONAME, videoName);
        values.put(DBCommon.DownloadColumns.TOKEN, token);
        context.getContentResolver().insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values);
    }

    /** Writes what the chapter's details gave (name, subtitles, address) to this chapter's row. */
    public void updateVideoDetailInDB() {
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.VIDEONAME, videoName);
        values.put(DBCommon.DownloadColumns.VIDEOSRT, videoSrt);
        values.put(DBCommon.DownloadColumns.DOWNLOADURL, downloadUrl);
        update(values);
    }

    /**
     * Updates every row whose CHAPTERID equals this chapter's id, which is passed as a selection
     * argument rather than joined into the clause.
     */
    private void update(ContentValues values) {
        context.getContentResolver().update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values,
                DBCommon.DownloadColumns.CHAPTERID + " = ?", new String[]{String.valueOf(chapterId)});
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSrt() {
        return videoSrt;
    }

    public void setVideoSrt(String videoSrt) {
        this.videoSrt = videoSrt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionData() {
        return questionData;
    }

    public void setQuestionData(String questionData) {
        this.questionData = questionData;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public void setTotalChaptersNum(int totalChaptersNum) {
        this.totalChaptersNum = totalChaptersNum;
    }
}
