/*
 * Keeps one process-wide download manager. On first initialization it creates the download
 * directory, rebuilds a DownloadTask for each row stored in the download content provider, and
 * starts the DownloadQueue. Every task is kept in the static mDownloadTasks map by chapter id; on
 * WiFi, the unfinished ones are also handed to the queue. initialize must run before getInstance
 * or getListData, because the instance and the static context are set only there. destroy stops
 * the queue, the plugin's pending runnable and its network receiver, then clears the instance so a
 * later initialize builds a new one.
 */
package com.galsarix.download;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galsarix.download.db.DBCommon;
import com.galsarix.download.model.DownloadCourseNode;
import com.galsarix.download.model.DownloadQueue;
import com.galsarix.download.model.DownloadTask;
import com.galsarix.download.model.DownloadVideoNode;
import com.galsarix.network.NetworkDefine;
import com.galsarix.network.NetworkUtils;
import com.valrito.u.student.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GXBManager {

    /**
     * This is static and set by the constructor. getListData reads it, so it stays null until
     * initialize has run.
     */
    private static Context context;

    private static GXBManager manager;

    private List<DownloadTask> tasks = new ArrayList<>();

    /**
     * Shared with other classes, keyed by chapter id. destroyRunning sets it to null and the
     * constructor recreates it, so it can only be used between initialize and destroy.
     */
    public static Map<Integer, DownloadTask> mDownloadTasks = new HashMap<>();

    private GXBManager(Context context) {
        // Assigning through this still sets the one static field.
        this.context = context;
        if (mDownloadTasks == null){
            mDownloadTasks = new HashMap<>();
        }
        init();
    }



    /**
     * Returns null before initialize and after destroy.
     */
    public static GXBManager getInstance(){
        return manager;
    }


    /**
     * Only the first call builds the manager. Later calls ignore their context until destroy
     * clears the instance.
     */
    public static void initialize(Context context){
        if (manager == null){
            manager = new GXBManager(context);
        }
    }

    /**
     * The folder is created first, and all stored tasks are added to the queue before the queue is
     * started.
     */
    private void init(){
        initVideoPath();

        initData();

        DownloadQueue.getInstance().startQueue();
    }

    private void initVideoPath() {
        File file = new File(Constants.DOWNLOAD_PATH);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    private void initData() {
        initDownloadTask(context);
    }


    private void initDownloadTask(Context context) {
        // Every stored row gets a task and a map entry. A row whose chapterId repeats replaces the
        // earlier entry.
        for (DownloadCourseNode data : getListData()) {
            DownloadTask task = new DownloadTask(data);
            // All tasks report through the single static listener of MDownloadPlugin.
            task.setListener(MDownloadPlugin.downloadListener);
            // 仅在 WiFi 下自动排队未完成(状态 4)的任务
            if (NetworkUtils.currentNetwork(context) == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI &&
                    data.getState() != MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                tasks.add(task);
            }
            mDownloadTasks.put(data.getChapterId(), task);
        }
        // The queue is skipped when nothing qualifies, for example off WiFi or when every row is
        // finished.
        if (tasks.size() != 0) {
            DownloadQueue.getInstance().addTask(tasks);
        }
    }

    /**
     * 根据章节id查询下载节点
     */
    public  DownloadCourseNode getNode(Context context, String chapterId) {
        Cursor query = null;
        DownloadVideoNode node = null;
        try {
            query = context.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "chapterId = ?", new String[]{chapterId}, null);
            if (query != null) {
                // moveToLast takes the last of the matching rows, and only state and videoName are
                // filled in. The method returns null when no row matches or the query throws.
                if (query.moveToLast()) {
                    // 查询当前选集的状态
                    node = new DownloadVideoNode(context);
                    int status = query.getInt(query.getColumnIndex("state"));
                    node.setState(status);
                    node.setVideoName(query.getString(query.getColumnIndex("videoName")));
                    Log.e("devtag", "************" + node.getVideoName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return node;
    }

    /**
     * Reads every row of the download table into nodes. Any exception, including one from a null
     * cursor, is caught, and the rows read so far are returned; the list is empty if none were
     * read.
     */
    public static List<DownloadCourseNode> getListData() {
        List<DownloadCourseNode> mlists = new ArrayList<>();
        Cursor query = null;
        try {
            query = context.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, DBCommon.DownloadColumns.projects, null, null, null);
            while (query.moveToNext()) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                node.setUid(query.getInt(query.getColumnIndex("uId")));
                node.setClassId(query.getString(query.getColumnIndex("classId")));
                node.setClassName(query.getString(query.getColumnIndex("className")));
                node.setUnitId(query.getString(query.getColumnIndex("unitId")));
                node.setUnitName(query.getString(query.getColumnIndex("unitName")));
                node.setItemId(query.getString(query.getColumnIndex("itemId")));
                node.setItemName(query.getString(query.getColumnIndex("itemName")));
                node.setChapterId(query.getInt(query.getColumnIndex("chapterId")));
                node.setChapterName(query.getString(query.getColumnIndex("chapterName")));
                node.setUnitIndex(query.getInt(query.getColumnIndex("unitIndex")));
                node.setChapterIndex(query.getInt(query.getColumnIndex("chapterIndex")));
                node.setType(query.getString(query.getColumnIndex("filetype")));
                node.setState(query.getInt(query.getColumnIndex("state")));
                node.setDownloadProgress(query.getFloat(query.getColumnIndex("progress")));
                node.setDownloadUrl(query.getString(query.getColumnIndex("downloadUrl")));
                node.setVideoName(query.getString(query.getColumnIndex("videoName")));
                node.setVideoSrt(query.getString(query.getColumnIndex("videosrt")));
                node.setToken(query.getString(query.getColumnIndex("token")));
                mlists.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != query) {
                query.close();
            }
        }
        return mlists;
    }

    public static void destroy() {
        // Does nothing when no manager exists.
        if (manager != null){
            manager.destroyRunning();
        }
    }
    private void destroyRunning() {
        // 取消 重新检测、各状态的检测
        DownloadQueue.getInstance().closeQueue();
        MDownloadPlugin.handler.removeCallbacks(MDownloadPlugin.runnable);

        mDownloadTasks.clear();
        // Constants.isReceiver records whether the receiver is registered, so it is not
        // unregistered twice. unregisterReceiver throws for a receiver that is not registered, and
        // that exception is caught here.
        if (MDownloadPlugin.instance.mNetworkReceiver != null && Constants.isReceiver){
            try {
                context.getApplicationContext().unregisterReceiver(MDownloadPlugin.instance.mNetworkReceiver);
                Constants.isReceiver = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clearing both lets a later initialize build a new manager and a fresh map.
        manager = null;
        mDownloadTasks = null;
    }

}
