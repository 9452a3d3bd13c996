/*
 * Keeps an in-memory list of DownloadInfo mirrored in the xUtils database. The constructor loads
 * any stored rows. addNewDownload saves a new row, adds it to the list and starts the transfer. A
 * ManagerCallBack per download writes each state change back with db.update before passing the
 * event to the caller's callback. getDownloadInfoList returns the live list, so changes made
 * through it show in lookups.
 */
package com.valrito.common.download;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's video downloads: each one runs through HttpUtils.download and its DownloadInfo (state,
 * progress, length) is kept in the database, so the list outlives the process.
 */
public class DownloadManager {

    private final List<DownloadInfo> downloadInfoList;
    private final DbUtils db;

    public DownloadManager(Context context) {
        db = DbUtils.create(context);
        List<DownloadInfo> stored = null;
        try {
            // tableIsExist covers the first run, before any DownloadInfo has been saved; the
            // result is copied into a new ArrayList that this class owns and appends to.
            stored = db.tableIsExist(DownloadInfo.class) ? db.<DownloadInfo>findAll(Selector.from(DownloadInfo.class)) : null;
        } catch (DbException e) {
            // A read error is only logged; the manager then starts with an empty list.
            LogUtils.e(e.getMessage(), e);
        }
        downloadInfoList = stored == null ? new ArrayList<DownloadInfo>() : new ArrayList<DownloadInfo>(stored);
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /** The download of the video of this course (key userId_courseId_classId_videoId), or null. */
    public DownloadInfo getDownloadInfoByCourseId(String courseId, int videoId) {
        for (DownloadInfo info : downloadInfoList) {
            // Example: key "7_12_3_45" splits into four parts and matches courseId "12" with
            // videoId 45; the user and class parts are not compared.
            String[] key = info.getKey().split("_");
            if (key.length == 4 && key[1].equals(courseId) && key[3].equals(String.valueOf(videoId))) {
                return info;
            }
        }
        return null;
    }

    /** Starts downloading url into target and keeps the download; callback (may be null) hears its progress. */
    public void addNewDownload(String key, String className, String url, String coverImage, String fileName,
                               String target, boolean autoResume, boolean autoRename,
                               RequestCallBack<File> callback, Activity activity) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.setKey(key);
        info.setClassName(className);
        info.setDownloadUrl(url);
        info.setCoverImage(coverImage);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setState(HttpHandler.State.WAITING);
        // The row is saved before it is listed or started, so if save throws a DbException,
        // nothing is added to the list and nothing downloads.
        db.save(info);
        downloadInfoList.add(info);
        start(info, callback);
    }

    /**
     * Each download gets a new HttpUtils; the ManagerCallBack wraps the caller's callback so the
     * state is stored before the caller hears each event.
     */
    private void start(DownloadInfo info, RequestCallBack<File> callback) {
        info.setHandler(new HttpUtils().download(info.getDownloadUrl(), info.getFileSavePath(),
                info.isAutoResume(), info.isAutoRename(), new ManagerCallBack(info, callback)));
    }

    /**
     * Keeps the DownloadInfo of a download up to date in the database and hands every event on to
     * the base callback (a screen's), which can be set or replaced while the download runs.
     */
    public class ManagerCallBack extends RequestCallBack<File> {

        private final DownloadInfo info;
        /**
         * Not final: setBaseCallBack lets a screen attach or swap its listener while the transfer
         * runs; null means no listener.
         */
        private RequestCallBack<File> baseCallBack;

        private ManagerCallBack(DownloadInfo info, RequestCallBack<File> baseCallBack) {
            this.info = info;
            this.baseCallBack = baseCallBack;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        /**
         * Sets and persists the state; a failed update is only logged and the event is still
         * passed on. This callback's userTag is copied to the base callback on every event.
         */
        private void store(HttpHandler.State state) {
            info.setState(state);
            try {
                db.update(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null) {
                baseCallBack.setUserTag(userTag);
            }
        }

        @Override
        public void onStart() {
            store(HttpHandler.State.STARTED);
            if (baseCallBack != null) {
                baseCallBack.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Length and progress come straight from xUtils' counts, e.g. total 1000, current 250
            // stores 250 of 1000 bytes, and every call writes the row.
            info.setFileLength(total);
            info.setProgress(current);
            store(HttpHandler.State.LOADING);
            if (baseCallBack != null) {
                baseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onCancelled() {
            store(HttpHandler.State.CANCELLED);
            if (baseCallBack != null) {
                baseCallBack.onCancelled();
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The stored path and sizes are replaced by those of the file actually written, so the
            // record follows it even if its path differs from the requested target.
            info.setFileSavePath(responseInfo.result.getPath());
            info.setFileLength(responseInfo.result.length());
            info.setProgress(responseInfo.result.length());
            store(HttpHandler.State.SUCCESS);
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            store(HttpHandler.State.FAILURE);
            if (baseCallBack != null) {
                baseCallBack.onFailure(error, msg);
            }
        }
    }
}
