/*
 * Bridges the H5 page in a Cordova web view to a native video download queue, handling download,
 * pause, resume, delete and status requests. execute turns each action string and its JSON
 * arguments into calls on GXBManager (the node list and the task map keyed by chapterId) and the
 * DownloadQueue singleton. It replies through the CallbackContext, or returns the value directly
 * when called internally with a null callback. A Handler-posted runnable repeats every DELYED ms
 * and pushes progress, speed and sizes into the page with sendJavascript, choosing the JS function
 * from the page name stored in SPUtils. The finish listener and the connectivity receiver push
 * updates the same way. The static context, instance and handler are shared by all of these, so
 * initialize must run before anything that uses context.
 */
package com.galsarix.download;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.galsarix.download.db.DBCommon;
import com.galsarix.download.model.ClassModel;
import com.galsarix.download.model.DownloadCourseNode;
import com.galsarix.download.model.DownloadListener;
import com.galsarix.download.model.DownloadManagerModel;
import com.galsarix.download.model.DownloadQueue;
import com.galsarix.download.model.DownloadTask;
import com.galsarix.download.model.DownloadVideoNode;
import com.galsarix.download.model.UnitModel;
import com.galsarix.download.model.VideoModel;
import com.galsarix.network.NetworkDefine;
import com.galsarix.network.NetworkUtils;
import com.google.gson.Gson;
import com.valrito.u.student.Constants;
import com.valrito.u.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MDownloadPlugin extends CordovaPlugin {
    private static final String TAG = "MDownloadPlugin";
    /**
     * Set by the constructor; the static runnable, listener and helpers call instance.webView, so
     * a plugin must have been constructed first, and the most recently constructed plugin is the
     * one addressed.
     */
    public static MDownloadPlugin instance = null;
    /**
     * Scratch list reused by resumeTask to collect the tasks to re-queue; it is cleared at the
     * start of each collection.
     */
    private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    public static String path;
    /**
     * Holds the activity given to initialize; static helpers such as pauseTask, getAvailMemory and
     * the listener read it, and updateDownloadStateInDB does nothing while it is null.
     */
    private static Context context;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    /**
     * Period in milliseconds of the refresh runnable and the delay of timer1, and also the
     * interval getNetSpeed divides by: 3000 / 1000 gives 3 seconds.
     */
    private static int DELYED = 3000;
    /**
     * Runs the 800 ms follow-up pushes after a download finishes, on the Timer's own background
     * thread rather than the handler's thread.
     */
    public static Timer timer = new Timer();
    /**
     * Runs the check, DELYED ms after a finish, that stops the refresh loop once the queue is
     * empty.
     */
    public static Timer timer1 = new Timer();
    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class,
     * so runnable and its reposts run on that thread.
     */
    public static Handler handler = new Handler();
    /**
     * Snapshot of downloaded bytes taken at the end of each runnable tick; getNetSpeed subtracts
     * it from the current total to get the bytes received during the last period.
     */
    private static int currentFileSize;
    private static NetSpeed netSpeed;
    /**
     * Last formatted speed; it is left unchanged when the computed speed is exactly zero, because
     * none of the branches in getNetSpeed match zero.
     */
    private static String netSpeedValue = "0 k/s";

    /**
     * Publishes this object so the static callbacks can reach its webView.
     */
    public MDownloadPlugin() {
        instance = this;
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {

        // The activity is stored before GXBManager.initialize and the receiver registration, both
        // of which use it.
        context = cordova.getActivity();
        // Initialises the xUtils library with the application before any download work is started.
        x.Ext.init(cordova.getActivity().getApplication());

        GXBManager.initialize(context);
        // Created once and kept across re-initialisation because the field is static.
        if (netSpeed == null) {
            netSpeed = new NetSpeed();
        }

        //注册网络监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the application context, which outlives the activity;
        // onDestroy unregisters from the same application context so that the pair matches.
        context.getApplicationContext().registerReceiver(mNetworkReceiver, filter);
        Constants.isReceiver = true;

        super.initialize(cordova, webView);
    }

    @Override
    public void onDestroy() {
        // Must use the same application context the receiver was registered on, otherwise Android
        // reports the receiver as not registered.
        cordova.getActivity().getApplicationContext().unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean execute(final String action, final JSONArray result, final CallbackContext callbackContext) throws JSONException {

        // Returns true for every recognised action even when no reply is sent, for example start
        // with no network or resume; only unknown actions reach the base class.
        Log.e("dltrace", "result.args:" + result.length());
        Log.e("dltrace", "action:" + action);
        // Models are parsed before the network check; with no network, or mobile data that the H5
        // setting forbids, only a Toast is shown and the callback never gets a result.
        if (action.equals("start")) {
            //获取传下来的参数，包含多个模型对象
            final List<VideoModel> models = getTasksDate(result);
            //检测当前网络
            NetworkDefine.NetworkStatus status = NetworkUtils.getNetWorkStatus(context);
            if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
                //提示用户无网络
                Toast.makeText(context, context.getString(R.string.no_network_check_label).toString(), Toast.LENGTH_SHORT).show();
            } else if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                //判断用户设置（H5存储到SharedPreferences）是否允许当前网络下载
                if (SPUtils.getIsAllowByH5(context).equals("true")) {
                    // The callback forwards the JSON string built in onPostExecute; if no new task
                    // was added, callBackSuccess is never called.
                    AddTasksAsyncTask addTasksAsyncTask = new AddTasksAsyncTask(callbackContext, models);
                    addTasksAsyncTask.setAsyncTaskCallBack(new AddTasksAsyncTask.AsyncTaskCallBack() {
                        @Override
                        public void callBackSuccess(Object result) {
                            callbackContext.success(result.toString());
                        }
                    });
                    //添加下载并提示用户
                    addTasksAsyncTask.execute();
                    // The Toast appears right after execute is started, before the background task
                    // has added anything.
                    Toast.makeText(context, context.getString(R.string.network_allow_tip).toString(), Toast.LENGTH_SHORT).show();
                } else {
                    //用户设置不允许当前网络下载
                    Toast.makeText(context, context.getString(R.string.download_noAllow_mobileNet), Toast.LENGTH_LONG).show();
                }
            } else if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) {
                //wifi  添加下载
                AddTasksAsyncTask addTasksAsyncTask = new AddTasksAsyncTask(callbackContext, models);
                addTasksAsyncTask.setAsyncTaskCallBack(new AddTasksAsyncTask.AsyncTaskCallBack() {
                    @Override
                    public void callBackSuccess(Object result) {
                        callbackContext.success(result.toString());
                    }
                });
                addTasksAsyncTask.execute();
            }
        } else if (action.equals("pause")) {
            // Only the first argument is read (the loop bound is 1); an empty array "[]" gives an
            // empty list, which pauseTask treats as pause-all. For example [{"chapterId":"12"}]
            // pauses chapter 12, and [] pauses everything.
            Log.e("dltrace", "pause:" + result.toString());
            List<DownloadCourseNode> nodeList = new ArrayList<>();
            if (!result.toString().equals("[]")) {
                for (int i = 0; i < 1; i++) {
                    DownloadCourseNode node = new DownloadVideoNode(context);
                    JSONObject jsonObject = new JSONObject(result.getString(i));
                    // chapterId is optional here; without it the node keeps whatever chapterId
                    // DownloadVideoNode starts with.
                    if (jsonObject.has("chapterId")) {
                        node.setChapterId(Integer.parseInt(jsonObject.getString("chapterId")));
                    }
                    nodeList.add(node);
                }
            }
            pauseTask(nodeList, callbackContext);
        } else if (action.equals("resume")) {
            // Same single-argument rule as pause, but chapterId is required, and a missing key
            // throws JSONException out of execute; resume sends no reply.
            List<DownloadCourseNode> nodeList = new ArrayList<>();
            if (!result.toString().equals("[]")) {
                for (int i = 0; i < 1; i++) {
                    JSONObject jsonObject = new JSONObject(result.getString(i));
                    DownloadCourseNode node = new DownloadVideoNode(context);
                    node.setChapterId(Integer.parseInt(jsonObject.getString("chapterId")));
                    nodeList.add(node);
                }
            }
            resumeTask(nodeList);
        } else if (action.equals("deleteByChapterId")) {
            // Every argument is read, and each must carry chapterId as a string that parses as an
            // int.
            List<DownloadCourseNode> nodeList = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                JSONObject jsonObject = new JSONObject(result.getString(i));
                String str = jsonObject.getString("chapterId");
                node.setChapterId(Integer.parseInt(str));
                nodeList.add(node);
            }
            deleteByChapterIdTask(callbackContext, nodeList);
        } else if (action.equals("deleteByClassId")) {
            // Every argument must carry classId; only finished tasks of those classes are removed
            // by deleteByClassIdTask.
            List<DownloadCourseNode> nodeList = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                JSONObject jsonObject = new JSONObject(result.getString(i));
                String str = jsonObject.getString("classId");
                node.setClassId(str);
                nodeList.add(node);
            }
            deleteByClassIdTask(callbackContext, nodeList);
        } else if (action.equals("getStatusByClassIdAndUnitId")) {
            // The first argument must hold both unitId and classId as strings.
            JSONObject jsonObject = new JSONObject(result.getString(0));
            String unitId = jsonObject.getString("unitId");
            String classId = jsonObject.getString("classId");
            getStatusByClassIdAndUnitId(callbackContext, classId, unitId);
        } else if (action.equals("getTaskNumByClassId")) {
            JSONObject jsonObject = new JSONObject(result.getString(0));
            String classId = jsonObject.getString("classId");
            getTaskNumByClassId(callbackContext, classId);
        } else if (action.equals("getAllTaskNum")) {
            getAllTaskNum(callbackContext);
        } else if (action.equals("getAllClassesAndFinishedTask")) {
            // An empty classId makes getAllClassesAndFinishedTask report every class.
            String classId = "";
            getAllClassesAndFinishedTask(callbackContext, classId);
        } else if (action.equals("getTotalDownloadingFileSize")) {
            getTotalDownloadingFileSize(callbackContext);
        } else if (action.equals("getCurrentDownloadingFileSize")) {
            getCurrentDownloadingFileSize(callbackContext);
        } else if (action.equals("getTaskDetailByClassId")) {
            JSONObject jsonObject = new JSONObject(result.getString(0));
            String classId = jsonObject.getString("classId");
            String uid = jsonObject.getString("uid");
            getTaskDetailByClassId(callbackContext, classId, uid);
        } else if (action.equals("getAllTaskStatus")) {
            getAllTaskStatus(callbackContext);
        } else if (action.equals("getAllFinishedFileSize")) {
            getAllFinishedFileSize(callbackContext);
        } else if (action.equals("getAvailableMemorySize")) {
            getAvailMemory(callbackContext);
        } else if (action.equals("getDownloadFileSize")) {
            getDownloadFileSize(callbackContext);
        } else {
            // Actions not listed above fall through to the base class handling.
            return super.execute(action, result, callbackContext);
        }
        return true;
    }

    /**
     * Builds one VideoModel per JSON element; uid and chapterId arrive as strings and are parsed
     * to int, while unitIndex and chapterIndex are read as JSON ints.
     */
    private List<VideoModel> getTasksDate(final JSONArray result) {
        List<VideoModel> models = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            VideoModel model = new VideoModel();
            try {
                // A missing key or non-numeric id throws here and drops only that element, so with
                // two elements where the second lacks token, one model is returned.
                JSONObject j = result.getJSONObject(i);
                model.setUid(Integer.parseInt(j.getString("uid")));
                model.setToken(j.getString("token"));
                model.setClassId(j.getString("classId"));
                model.setClassName(j.getString("className"));
                model.setUnitId(j.getString("unitId"));
                model.setUnitName(j.getString("unitName"));
                model.setUnitIndex(j.getInt("unitIndex"));
                model.setItemId(j.getString("itemId"));
                model.setItemName(j.getString("itemName"));
                model.setChapterId(Integer.parseInt(j.getString("chapterId")));
                model.setChapterName(j.getString("chapterName"));
                model.setChapterIndex(j.getInt("chapterIndex"));
                model.setType(j.getString("type"));
                models.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * A non-empty list marks each chapter as manually paused in SPUtils and pauses only those; an
     * empty list means pause-all over every node in GXBManager.
     */
    public static void pauseTask(List<DownloadCourseNode> nodeList, final CallbackContext callbackContext) {
        if (nodeList.size() > 0) {
            for (DownloadCourseNode node : nodeList) {
                SPUtils.saveIsManualPause(node.getChapterId() + "", true, context);
            }
        } else {
            nodeList = GXBManager.getInstance().getListData();
            // The flag makes getDownloadFileSize read the saved total instead of the live one
            // while everything is paused.
            Constants.isAllTasksPause = true;
            // Sizes are saved before pausing because both are summed over the queue's downloading
            // list, which pausing empties.
            SPUtils.saveCurrentDownloadingFileSize(getCurrentDownloadingFileSize(null), context);
            SPUtils.saveTotalDownloadingFileSize(getTotalDownloadingFileSize(null), context);
        }
        if (nodeList != null && nodeList.size() != 0) {
            for (DownloadCourseNode node : nodeList) {
                int chapterId = node.getChapterId();
                if (GXBManager.mDownloadTasks != null) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(chapterId);
                    // Finished tasks are skipped so they are not sent back into the queue.
                    if (task != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        DownloadQueue.getInstance().pauseTask(task);
                    }
                }
            }
        }
        // Internal callers such as the connectivity receiver and getAvailMemory pass null and get
        // no reply.
        if (callbackContext != null) {
            callbackContext.success("[1]");
        }
        // The refresh loop stops only when nothing is waiting or downloading; otherwise it keeps
        // pushing progress.
        if (DownloadQueue.getInstance().getWaitingTaskCount() == 0 &&
                DownloadQueue.getInstance().getDownloadingTaskCount() == 0) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Clears the manual-pause flag for the given chapters, or with an empty list clears
     * isAllTasksPause and takes every node; each unfinished task not already downloading is then
     * collected and re-queued if the network allows.
     */
    public void resumeTask(List<DownloadCourseNode> nodeList) {
        //将状态设为false，取消了手动暂停
        if (nodeList.size() > 0) {
            for (DownloadCourseNode node : nodeList) {
                SPUtils.saveIsManualPause(node.getChapterId() + "", false, context);
            }
        } else {
            nodeList = GXBManager.getInstance().getListData();
            Constants.isAllTasksPause = false;
        }

        if (nodeList != null && nodeList.size() != 0) {
            // The field is reused between calls, so it is emptied before collecting.
            tasks.clear();
            for (DownloadCourseNode node : nodeList) {
                if (GXBManager.mDownloadTasks != null) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (task != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        if (!DownloadQueue.getInstance().isTaskDownloading(task)) {
                            // Paused tasks are collected as they are, waiting tasks are paused
                            // first and then collected, and tasks in no queue state are collected
                            // directly, so all of them re-enter the queue through addTask.
                            if (DownloadQueue.getInstance().isTaskWaiting(task) ||
                                    DownloadQueue.getInstance().isTaskPausing(task)) {
                                if (DownloadQueue.getInstance().isTaskPausing(task)) {
                                    tasks.add(task);
                                } else {
                                    DownloadQueue.getInstance().pauseTask(task);
                                    tasks.add(task);
                                }
                            } else {
                                tasks.add(task);
                            }
                        }
                    }
                }
            }
            // With no network, or mobile data disallowed, the collected tasks stay as they are and
            // only a Toast is shown.
            if (tasks.size() > 0) {
                NetworkDefine.NetworkStatus status = NetworkUtils.getNetWorkStatus(context);
                if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
                    //提示用户无网络
                    Toast.makeText(context, context.getString(R.string.no_network_check_label).toString(), Toast.LENGTH_SHORT).show();
                } else if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                    //判断用户设置（H5存储到SharedPreferences）是否允许当前网络下载
                    if (SPUtils.getIsAllowByH5(context).equals("true")) {
                        //检查文件大小显示下载状态
                        handler.removeCallbacks(runnable);
                        // removeCallbacks before postDelayed keeps a single pending runnable;
                        // repeated resumes would otherwise start parallel refresh loops.
                        handler.postDelayed(runnable, DELYED);
                        DownloadQueue.getInstance().addTask(tasks);
                        //添加下载并提示用户
                        Toast.makeText(context, context.getString(R.string.network_allow_tip).toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        //用户设置不允许当前网络下载
                        Toast.makeText(context, context.getString(R.string.download_noAllow_mobileNet), Toast.LENGTH_LONG).show();
                    }
                } else if (status == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) {
                    //wifi  添加下载
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, DELYED);
                    DownloadQueue.getInstance().addTask(tasks);
                }
            }
        }
    }

    /**
     * Matches every GXBManager node against the requested chapter ids; for each match it removes
     * the task from the queue, the task map and the SPUtils question data, and remembers whether
     * it was downloading.
     */
    private void deleteByChapterIdTask(CallbackContext callbackContext, List<DownloadCourseNode> nodeList) {
        if (GXBManager.getInstance().getListData().size() > 0) {
            DownloadTask downloadTask = null;
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                Log.e(TAG, "deleteByChapterIdTask: node.getChapterId:" + node.getChapterId());
                for (DownloadCourseNode node2 : nodeList) {
                    Log.e(TAG, "deleteByChapterIdTask: node.getChapterId2:" + node2.getChapterId());
                    if (node2.getChapterId() == node.getChapterId()) {
                        Log.e(TAG, "deleteByChapterIdTask:3: " + node.getChapterId());
                        // The task is read before deletion because its map entry is removed right
                        // after.
                        DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                        if (DownloadQueue.getInstance().isTaskDownloading(task)) {
                            // Only the last matched downloading task is kept, so completeTask
                            // below runs at most once per call.
                            downloadTask = task;
                        }
                        DownloadQueue.getInstance().deleteTask(GXBManager.mDownloadTasks.get(node.getChapterId()));
                        GXBManager.mDownloadTasks.remove(node.getChapterId());
                        SPUtils.removeQuestionData(node.getChapterId() + "", context);
                    }
                }
            }
            //如果已经删除课程 且没有下载了 添加下一个任务
            if (downloadTask != null && DownloadQueue.getInstance().getDownloadingTaskCount() < Constants.MAXCOREPOOLSIZE) {
                // Condition: a deleted task was downloading and the downloading count is now under
                // Constants.MAXCOREPOOLSIZE.
                DownloadQueue.getInstance().completeTask(downloadTask);
            }
            // The refresh loop is restarted only if something is downloading and something else is
            // waiting.
            if (DownloadQueue.getInstance().getDownloadingTaskCount() > 0 &&
                    DownloadQueue.getInstance().getWaitingTaskCount() > 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELYED);
            }
            // deleteTaskByNode passes null, so internal deletions send no reply.
            if (callbackContext != null) {
                callbackContext.success("[1]");
            }
        } else {
            // When GXBManager has no nodes, no reply reaches the page.
            Log.e("dltrace", "no task delete");
        }
    }

    /**
     * Only finished tasks whose classId matches a requested class are removed; unfinished tasks of
     * the same class stay in the queue.
     */
    private void deleteByClassIdTask(CallbackContext callbackContext, List<DownloadCourseNode> nodeList) {
        if (GXBManager.getInstance().getListData().size() > 0 && nodeList.size() > 0) {
            for (DownloadCourseNode node2 : nodeList) {
                for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (task.getNode() != null && node.getClassId().equals(node2.getClassId()) && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        DownloadQueue.getInstance().deleteTask(GXBManager.mDownloadTasks.get(node.getChapterId()));
                        GXBManager.mDownloadTasks.remove(node.getChapterId());
                        SPUtils.removeQuestionData(node.getChapterId() + "", context);
                    }
                }
            }
            // One reply is sent after all classes are processed; with no nodes or no classes the
            // page gets no reply.
            callbackContext.success("[1]");
        } else {
            Log.e("dltrace", "no task delete");
        }
    }

    /**
     * Collects every node with both the given classId and unitId and reports its progress, local
     * path, size and the state chosen by setDownloadState.
     */
    private void getStatusByClassIdAndUnitId(CallbackContext callbackContext, String classId, String unitId) {
        // With no nodes at all, no reply is sent.
        if (GXBManager.getInstance().getListData().size() > 0) {
            List<VideoModel> models = new ArrayList<>();
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                if (node.getClassId().equals(classId) && node.getUnitId().equals(unitId)) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    VideoModel model = new VideoModel();
                    model.setUid(node.getUid());
                    model.setClassId(node.getClassId());
                    model.setClassName(node.getClassName());
                    model.setUnitId(node.getUnitId());
                    model.setUnitName(node.getUnitName());
                    model.setItemId(node.getItemId());
                    model.setItemName(node.getItemName());
                    model.setChapterId(node.getChapterId());
                    model.setChapterName(node.getChapterName());
                    model.setDownloadProgress(task.getNode().getDownloadProgress());
                    model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                    model.setVideoSize(task.getNode().getFileSize());
                    setDownloadState(model, task);
                    models.add(model);
                }
            }
            Log.e("dltrace", "getStatusByClassIdAndUnitId" + new Gson().toJson(models).toString());
            // The list is serialised again here for the reply, separately from the log line.
            callbackContext.success(new Gson().toJson(models).toString());
        }
    }

    private void getTaskNumByClassId(CallbackContext callbackContext, String classId) {
        //获取所有taskNode 并将其unitId存入一个数组
        int[] unitIdArray = new int[GXBManager.getInstance().getListData().size()];
        //获取所有已下载完成taskNode 并将其unitId存入一个数组
        int[] unitIdArray_finish = new int[GXBManager.getInstance().getListData().size()];
        for (int i = 0; i < GXBManager.getInstance().getListData().size(); i++) {
            if (GXBManager.getInstance().getListData().get(i).getClassId().equals(classId)) {
                // unitId must parse as an int, otherwise NumberFormatException leaves execute.
                unitIdArray[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
                DownloadTask task = GXBManager.mDownloadTasks.get(GXBManager.getInstance().getListData().get(i).getChapterId());
                if (task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                    unitIdArray_finish[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
                }
            }
        }
        //获取全部任务的unitId，并统计当前unit的数量
        List<UnitModel> unitModelTotalList = countByUnitId(unitIdArray, 1);
        //获取已完成任务的unitId，并统计当前unit的数量
        List<UnitModel> unitModelFinishList = countByUnitId(unitIdArray_finish, 2);

        ClassModel model = new ClassModel();
        model.setClassId(classId);

        List<UnitModel> unitModels = new ArrayList<>();
        for (UnitModel model_total : unitModelTotalList) {
            // Drops the 0 marker entry, so a unit whose real id is 0 would never be reported.
            // Continuing the example, unit 3 ends with all 2 and finished 1, and unit 5 with all 1
            // and no finished count set.
            if (model_total.getUnitId() != 0) {
                UnitModel model1 = new UnitModel();
                model1.setUnitId(model_total.getUnitId());
                model1.setAllTasksNum(model_total.getAllTasksNum());
                for (UnitModel model_finish : unitModelFinishList) {
                    if (model_total.getUnitId() == model_finish.getUnitId()) {
                        model1.setFinishTasksNum(model_finish.getFinishTasksNum());
                    }
                }
                unitModels.add(model1);
            }
        }
        model.setUnitModel(unitModels);
        callbackContext.success(new Gson().toJson(model).toString());
    }

    /**
     * 功能：去重并统计个数
     *
     * @param unitIdArray
     * @param type 1 记为全部任务数，2 记为已完成任务数
     * @return 每个unitId的个数
     */
    private List<UnitModel> countByUnitId(int[] unitIdArray, int type) {
        List<UnitModel> list = new ArrayList<>();
        for (int i = 0; i < unitIdArray.length; i++) {
            int num = unitIdArray[i];
            boolean exist = false;
            for (int k = 0; k < i; k++) {
                if (unitIdArray[k] == num) {
                    exist = true;
                    break;
                }
            }
            // A model is created on every pass but only added for first occurrences; a type other
            // than 1 or 2 leaves both counts unset.
            UnitModel model = new UnitModel();
            if (!exist) {
                int count_total = 0;
                for (int k = 0; k < unitIdArray.length; k++) {
                    if (num == unitIdArray[k]) {
                        count_total++;
                    }
                }
                model.setUnitId(num);
                if (type == 1) {
                    model.setAllTasksNum(count_total);
                } else if (type == 2) {
                    model.setFinishTasksNum(count_total);
                }
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Counts every task whose node state is not finished, so waiting, paused and failed tasks are
     * all included; the reply is wrapped in brackets, such as "[3]".
     */
    private static int getAllTaskNum(CallbackContext callbackContext) {
        int count_total = 0;
        if (GXBManager.getInstance().getListData().size() > 0) {
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                if (GXBManager.mDownloadTasks != null) {
                    DownloadTask downloadTask = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (downloadTask.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        count_total++;
                    }
                }
            }
        }
        if (callbackContext != null) {
            callbackContext.success("[" + count_total + "]");
        }
        return count_total;
    }

    /**
     * Builds the summary the download page shows: finished bytes, total bytes, unfinished count,
     * free storage text and speed; it is called from runnable on every tick and from the finish
     * timer.
     */
    public static String getDownloadFileSize(CallbackContext callbackContext) {
        long fileTotalSize = SPUtils.getTotalDownloadingFileSize(context);
        DownloadManagerModel model = new DownloadManagerModel();
        model.setFinishedFileSize(getAllFinishedFileSize(null));
        if (Constants.isAllTasksPause) {
            // While everything is paused, the total saved by pauseTask is used, because the live
            // downloading list is empty then.
            model.setTotalFileSize(fileTotalSize);
        } else {
            model.setTotalFileSize(getTotalDownloadingFileSize(null));
        }
        model.setAllTaskNum(getAllTaskNum(null));
        // getAvailMemory can itself pause all tasks when free space is zero, so building this
        // summary may change queue state.
        model.setAvailableSize(getAvailMemory(null));
        // getNetSpeed updates netSpeedValue; within one runnable tick it is computed against the
        // same currentFileSize snapshot as the call just before it.
        model.setNetSpeed(getNetSpeed().getNetSpeed());
        String result = new Gson().toJson(model).toString();
        if (callbackContext != null) {
            callbackContext.success(result);
        }
        return result;
    }

    /**
     * Tallies finished tasks per classId in a HashMap; every class that has nodes appears, even
     * with 0. For example A finished, A unfinished and B unfinished give {A:1, B:0}.
     */
    public static String getAllClassesAndFinishedTask(CallbackContext callbackContext, String classId) {
        List<ClassModel> classModels = new ArrayList<>();
        Map<String, Integer> resultMap = new HashMap<>();

        for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
            DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
            int finishCount = 0;
            if (resultMap.containsKey(node.getClassId())) {
                finishCount = resultMap.get(node.getClassId());
            }
            if (task != null && task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                finishCount++;
            }
            resultMap.put(node.getClassId(), finishCount);
        }

        List keyList = new ArrayList();
        List valueList = new ArrayList();
        // Keys and values are copied into parallel lists in the map's own iteration order, so
        // output order follows the HashMap, not the node list.
        for (Object key : resultMap.keySet()) {
            String k = key.toString();
            keyList.add(k);
            Integer v = resultMap.get(k);
            valueList.add(v);
        }
        // An empty classId returns every class; otherwise only the matching entry is returned, or
        // an empty array if the class has no nodes.
        if (TextUtils.isEmpty(classId)) {
            //获取所有分类已完成任务的数量
            for (int i = 0; i < keyList.size(); i++) {
                ClassModel model = new ClassModel();
                model.setClassId(keyList.get(i) + "");
                model.setFinishedTasksNum(Integer.parseInt(valueList.get(i) + ""));
                classModels.add(model);
            }
        } else {
            //获取当前分类已完成任务的数量
            for (int i = 0; i < keyList.size(); i++) {
                ClassModel model = new ClassModel();
                if (classId.equals(keyList.get(i) + "")) {
                    model.setClassId(keyList.get(i) + "");
                    model.setFinishedTasksNum(Integer.parseInt(valueList.get(i) + ""));
                    classModels.add(model);
                }
            }
        }

        if (callbackContext != null) {
            callbackContext.success(new Gson().toJson(classModels).toString());
        }
        return new Gson().toJson(classModels).toString();
    }

    /**
     * 正在下载的任务的总大小
     */
    private static int getTotalDownloadingFileSize(CallbackContext callbackContext) {
        int filesize = 0;
        for (DownloadTask task : DownloadQueue.getInstance().getDownloadingTask()) {
            // The sum is an int, and compound += narrows each step, so totals above
            // Integer.MAX_VALUE wrap around.
            filesize += task.getNode().fileSize;
        }
        if (callbackContext != null) {
            // The reply is sent as a number rather than a string.
            callbackContext.success(filesize);
        }
        return filesize;
    }

    /**
     * 当前下载的大小
     */
    public static int getCurrentDownloadingFileSize(CallbackContext callbackContext) {
        int filesize = 0;
        List<DownloadTask> list = DownloadQueue.getInstance().getDownloadingTask();
        if (list.size() > 0) {
            for (DownloadTask task : list) {
                if (task != null && task.getNode() != null) {
                    filesize += task.getNode().downloadSize;
                }
            }
        }
        if (callbackContext != null) {
            callbackContext.success(filesize);
        }
        return filesize;
    }

    /**
     * Groups the class's finished videos by unit; units with no finished video are left out, while
     * allTasksNum still counts every task of the unit whatever its state.
     */
    private void getTaskDetailByClassId(CallbackContext callbackContext, String classId, String uid) {
        //获取所有taskNode 并将其unitId存入一个数组
        int[] unitIdArray = new int[GXBManager.getInstance().getListData().size()];
        for (int i = 0; i < GXBManager.getInstance().getListData().size(); i++) {
            if (GXBManager.getInstance().getListData().get(i).getClassId().equals(classId)) {
                unitIdArray[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
            }
        }
        //获取全部任务的unitId，并统计当前unit的数量
        List<UnitModel> unitModelTotalList = countByUnitId(unitIdArray, 1);

        List<UnitModel> unitModels = new ArrayList<>();
        for (UnitModel model_total : unitModelTotalList) {
            if (model_total.getUnitId() != 0) {
                UnitModel model1 = new UnitModel();
                List<VideoModel> modelList = new ArrayList<>();
                for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                    // The map lookup and state check come first in this condition, so every listed
                    // node needs an entry in mDownloadTasks.
                    if (GXBManager.mDownloadTasks.get(node.getChapterId()).getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value() && node.getClassId().equals(classId) &&
                            node.getUnitId().equals(model_total.getUnitId() + "")) {
                        // Unit fields are rewritten for each matching node with the same values.
                        model1.setUnitId(Integer.parseInt(node.getUnitId()));
                        model1.setUnitIndex(node.getUnitIndex());
                        model1.setUnitName(node.getUnitName());
                        model1.setAllTasksNum(model_total.getAllTasksNum());

                        VideoModel model = new VideoModel();
                        model.setChapterId(node.getChapterId());
                        model.setChapterIndex(node.getChapterIndex());
                        model.setChapterName(node.getChapterName());
                        model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                        // Each reported video starts with learnState 0.
                        model.setLearnState(0);
                        modelList.add(model);
                    }
                }
                if (modelList.size() > 0) {
                    model1.setVideoModels(modelList);
                    unitModels.add(model1);
                }
            }
        }
        Log.e("dltrace", "getTaskDetailByClassId:" + new Gson().toJson(unitModels).toString());
        callbackContext.success(new Gson().toJson(unitModels).toString());
    }

    /**
     * Lists every unfinished task with full details, including its URL and size; it is also pushed
     * to downloadFinishDefault after a finish.
     */
    private static String getAllTaskStatus(CallbackContext callbackContext) {
        List<VideoModel> videoModels = new ArrayList<>();
        if (GXBManager.getInstance().getListData().size() > 0) {
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                VideoModel videoModel = new VideoModel();
                if (GXBManager.mDownloadTasks != null) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    // Nodes without a task or node in the map are skipped instead of failing.
                    if (task != null && task.getNode() != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        videoModel.setUid(node.getUid());
                        videoModel.setClassId(node.getClassId());
                        videoModel.setClassName(node.getClassName());
                        videoModel.setUnitId(node.getUnitId());
                        videoModel.setUnitName(node.getUnitName());
                        videoModel.setUnitIndex(node.getUnitIndex());
                        videoModel.setItemId(node.getItemId());
                        videoModel.setItemName(node.getItemName());
                        videoModel.setChapterId(node.getChapterId());
                        videoModel.setChapterName(node.getChapterName());
                        videoModel.setChapterIndex(node.getChapterIndex());
                        videoModel.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                        videoModel.setDownloadProgress(task.getNode().getDownloadProgress());
                        videoModel.setVideoUrl(task.getNode().getDownloadUrl());
                        videoModel.setVideoSize(task.getNode().getFileSize());
                        setDownloadState(videoModel, task);
                        videoModels.add(videoModel);
                    }
                }
            }
        }
        if (callbackContext != null) {
            callbackContext.success(new Gson().toJson(videoModels).toString());
        }
        return new Gson().toJson(videoModels).toString();
    }

    /**
     * Adds up the sizes of finished tasks in a long; the reply is sent as a string.
     */
    private static long getAllFinishedFileSize(CallbackContext callbackContext) {
        long fileSize = 0;
        for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
            DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
            if (task != null && task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                fileSize += task.getNode().getFileSize();
            }
        }
        if (callbackContext != null) {
            callbackContext.success(fileSize + "");
        }
        return fileSize;
    }

    /**
     * Free bytes are the available block count times the block size of external storage,
     * multiplied as long to avoid int overflow on large volumes.
     */
    private static String getAvailMemory(CallbackContext callbackContext) {// 获取外部存储当前可用空间大小

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long allAvail = availableBlocks * blockSize;
        /**
         * 同步当前空间不足并且这时正在下载的话 让所有任务暂停
         */
        if (allAvail == 0l) {
            pauseTask(new ArrayList<DownloadCourseNode>(), null);
            String currentPage = SPUtils.getRefreshDownloadBypage(context);
            List<VideoModel> models = refreshH5Download();
            if (currentPage.equals("downloading")) {
                instance.webView.sendJavascript("window.changeProgress(" + new Gson().toJson(models).toString() + ")");
            }
            if (currentPage.equals("course_detail")) {
                instance.webView.sendJavascript("window.stateUpdate(" + new Gson().toJson(models).toString() + ")");
            }
            handler.removeCallbacks(runnable);
            Toast.makeText(context, context.getString(R.string.download_Avail_null).toString(), Toast.LENGTH_SHORT).show();
        }

        // Formatter.formatFileSize gives a localised human-readable size, such as "1.50 GB", not a
        // raw byte count.
        String availableSize = Formatter.formatFileSize(context, allAvail);
        if (callbackContext != null) {
            callbackContext.success(availableSize);
        }
        return availableSize;
    }

    /**
     * 改变数据库中的状态，同步H5请求的时候能得到准确的数据
     */

    public static void updateDownloadStateInDB(DownloadCourseNode node) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("state", node.getState());
            // The selection is built from the int chapterId, and no selection arguments are
            // passed.
            contentResolver.update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values, "chapterId=" + node.getChapterId(), null);
        }
    }

    /**
     * Wrapper so Gson serialises the speed as an object with a netSpeed field.
     */
    static class NetSpeed {
        private String netSpeed;

        public String getNetSpeed() {
            return netSpeed;
        }

        public void setNetSpeed(String netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    private static NetSpeed getNetSpeed() {
        if (netSpeed == null) {
            netSpeed = new NetSpeed();
        }
        // Bytes since the last snapshot, divided by 3 seconds and by 1024, give KB/s. Example: a
        // 30,720-byte gain gives 30720/3/1024 = 10, so "10k/s".
        int netSpeedInt = (getCurrentDownloadingFileSize(null) - currentFileSize) / (DELYED / 1000) / 1024;

        if (netSpeedInt < 1024 && netSpeedInt > 0) {
            netSpeedValue = netSpeedInt + "k/s";
        } else if (netSpeedInt >= 1024) {
            netSpeedValue = netSpeedInt / 1024 + "M/s";
        } else if (netSpeedInt < 0) {
            netSpeedValue = "0k/s";
        }
        netSpeed.setNetSpeed(netSpeedValue);

        return netSpeed;
    }

    /**
     * Handed to every DownloadTask created in AddTasksAsyncTask; only finishDownload does any
     * work.
     */
    public static DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void preDownload(DownloadCourseNode downloadCourseNode) {

        }

        @Override
        public void updateProcess(DownloadCourseNode downloadCourseNode) {

        }

        @Override
        public void finishDownload(DownloadCourseNode node) {
            // The state is set on the node and written to the database before any status is read,
            // so the queries below already count this chapter as finished.
            node.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            updateDownloadStateInDB(node);
            if (context != null) {
                List<VideoModel> models = new ArrayList<>();
                if (GXBManager.mDownloadTasks != null) {
                    VideoModel model = new VideoModel();
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    model.setChapterId(node.getChapterId());
                    model.setUnitId(node.getUnitId());
                    model.setItemId(node.getItemId());
                    model.setClassId(node.getClassId());
                    model.setDownloadProgress(task.getNode().getDownloadProgress());
                    model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
                    model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                    // Copies the node's question data into SPUtils under the chapterId; the delete
                    // paths remove it again.
                    SPUtils.saveQuestionData(task.getNode().getChapterId() + "", node.getQuestionData(), context);
                    models.add(model);
                }
                // The page name is read once and captured by the timer task, so its pushes target
                // the page that was open at finish time.
                final String page = SPUtils.getRefreshDownloadBypage(context);
                if (page.equals("downloading")) {
                    instance.webView.sendJavascript("window.changeProgress(" + new Gson().toJson(models).toString() + ")");
                }
                // After 800 ms on the Timer thread, pushes the unfinished count or file summary,
                // depending on page, and always the full unfinished list to downloadFinishDefault.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (page.equals("me")) {
                            instance.webView.sendJavascript("window.updateNum([" + getAllTaskNum(null) + "])");
                        }
                        if (page.equals("download")) {
                            instance.webView.sendJavascript("window.downloadFileSize(" + getDownloadFileSize(null) + ")");
                        }
                        //下载结束后相关通知
                        instance.webView.sendJavascript("window.downloadFinishDefault(" + getAllTaskStatus(null) + ")");

                    }
                }, 800);
                if (page.equals("download")) {
                    // The download page also gets the finished count of this node's class right
                    // away.
                    instance.webView.sendJavascript("window.changeFinishedTasksNum(" + getAllClassesAndFinishedTask(null, node.getClassId()) + ")");
                }
                if (page.equals("course_detail")) {
                    instance.webView.sendJavascript("window.stateUpdate(" + new Gson().toJson(models).toString() + ")");
                }
            }
            // DELYED ms later, on timer1's thread, the refresh loop is stopped if the queue then
            // has nothing downloading or waiting.
            timer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (DownloadQueue.getInstance().getDownloadingTaskCount() <= 0 &&
                            DownloadQueue.getInstance().getWaitingTaskCount() <= 0) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }, DELYED);
        }

        @Override
        public void errorDownload(DownloadCourseNode node, String error) {


        }
    };
    /**
     * 定时通知h5
     */
    public static Runnable runnable = new Runnable() {

        @Override
        public void run() {
            List<VideoModel> models = refreshH5Download();
            String currentPage2 = SPUtils.getRefreshDownloadBypage(context);
            if (currentPage2.equals("download")) {
                instance.webView.sendJavascript("window.updateNetworkSpeed(" + new Gson().toJson(getNetSpeed()).toString() + ")");
                String size = getDownloadFileSize(null);
                instance.webView.sendJavascript("window.downloadFileSize(" + size + ")");
            }
            if (currentPage2.equals("downloading")) {
                instance.webView.sendJavascript("window.changeProgress(" + new Gson().toJson(models).toString() + ")");
            }
            if (currentPage2.equals("course_detail")) {
                instance.webView.sendJavascript("window.stateUpdate(" + new Gson().toJson(models).toString() + ")");
            }
            // The snapshot is taken after the speed was computed; taking it first would make every
            // speed zero.
            currentFileSize = getCurrentDownloadingFileSize(null);
            handler.postDelayed(this, DELYED);
        }
    };

    /**
     * Compact list of unfinished tasks with ids, progress and state, used by the periodic and
     * error-time pushes.
     */
    private static List<VideoModel> refreshH5Download() {
        try {
            List<VideoModel> models = new ArrayList<>();
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                if (GXBManager.mDownloadTasks != null) {
                    VideoModel model = new VideoModel();
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        model.setChapterId(node.getChapterId());
                        model.setUnitId(node.getUnitId());
                        model.setItemId(node.getItemId());
                        model.setClassId(node.getClassId());
                        model.setDownloadProgress(task.getNode().getDownloadProgress());
                        setDownloadState(model, task);
                        models.add(model);
                    }
                }
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes one chapter through the same path as deleteByChapterId but sends no reply.
     */
    public void deleteTaskByNode(DownloadCourseNode node) {
        List<DownloadCourseNode> nodeList = new ArrayList<>();
        nodeList.add(node);
        deleteByChapterIdTask(null, nodeList);
    }

    /**
     * Static, so it holds no plugin reference and uses the static context and handler.
     * doInBackground builds and saves nodes on a worker thread, onProgressUpdate registers each
     * task in the map on the UI thread, and onPostExecute queues the batch and replies.
     */
    static class AddTasksAsyncTask extends AsyncTask<Void, DownloadTask, List<DownloadTask>> {
        private List<VideoModel> models;
        private CallbackContext callbackContext;
        AsyncTaskCallBack asyncTaskCallBack;

        public interface AsyncTaskCallBack {
            public void callBackSuccess(Object result);
        }

        public void setAsyncTaskCallBack(AsyncTaskCallBack asyncTaskCallBack) {
            this.asyncTaskCallBack = asyncTaskCallBack;
        }

        public AddTasksAsyncTask(CallbackContext callbackContext, List<VideoModel> models) {
            this.models = models;
            Log.e(TAG, "AddTasksAsyncTask: " + models.toString());
            this.callbackContext = callbackContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<DownloadTask> doInBackground(Void... params) {

            List<DownloadTask> addedTasks = new ArrayList<DownloadTask>();
            for (VideoModel model : models) {
                // Chapters already in the task map are skipped, so starting a chapter that is
                // queued or downloaded adds nothing; when the map is null every model is skipped.
                if (GXBManager.mDownloadTasks == null || GXBManager.mDownloadTasks.containsKey(model.getChapterId())) {
                    continue;
                }
                DownloadCourseNode node = new DownloadVideoNode(context);
                node.setUid(model.getUid());
                node.setClassId(model.getClassId());
                node.setClassName(model.getClassName());
                node.setUnitId(model.getUnitId());
                node.setUnitName(model.getUnitName());
                node.setItemId(model.getItemId());
                node.setItemName(model.getItemName());
                node.setChapterId(model.getChapterId());
                node.setChapterName(model.getChapterName());
                node.setTotalChaptersNum(model.getTotalChaptersNum());
                node.setChapterIndex(model.getChapterIndex());
                node.setUnitIndex(model.getUnitIndex());
                node.setToken(model.getToken());
                node.fileSize = model.getVideoSize();
                node.downloadUrl = model.getVideoUrl();
                node.filename = model.getVideoName();
                DownloadTask task = new DownloadTask(node, downloadListener);
                // The task reaches the map through onProgressUpdate on the UI thread, before
                // onPostExecute reads it back by chapterId.
                publishProgress(task);
                addedTasks.add(task);
                // The node is saved to the database after the task is published.
                node.saveVideoNodeToDB();
            }
            return addedTasks;
        }

        @Override
        protected void onProgressUpdate(DownloadTask... values) {
            super.onProgressUpdate(values);
            if (values.length > 0) {
                DownloadTask task = values[0];
                if (task.getNode() != null) {
                    // The map is only written on the UI thread here.
                    GXBManager.mDownloadTasks.put(task.getNode().getChapterId(), task);
                }
            }
        }

        @Override
        protected void onPostExecute(List<DownloadTask> addedTasks) {
            super.onPostExecute(addedTasks);
            // With nothing new to add, asyncTaskCallBack is not called, so the page gets no reply.
            if (addedTasks == null || addedTasks.size() == 0) {
                Log.e("dltrace", "addTasks result null");
            } else {
                // The refresh loop is restarted before tasks are queued, as in resumeTask.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELYED);
                DownloadQueue.getInstance().addTask(addedTasks);
                List<VideoModel> result = new ArrayList<>();
                for (DownloadTask task : addedTasks) {
                    VideoModel model = new VideoModel();
                    DownloadTask task1 = GXBManager.mDownloadTasks.get(task.getNode().getChapterId());
                    // Tasks whose node reports the download as over are left out, so the reply
                    // lists only chapters still to download.
                    if (task1.getNode().isDownloadOver()) {
                        continue;
                    }
                    model.setUid(task.getNode().getUid());
                    model.setClassId(task.getNode().getClassId());
                    model.setClassName(task.getNode().getClassName());
                    model.setUnitId(task.getNode().getUnitId());
                    model.setUnitName(task.getNode().getUnitName());
                    model.setUnitIndex(task.getNode().getUnitIndex());
                    model.setItemId(task.getNode().getItemId());
                    model.setItemName(task.getNode().getItemName());
                    model.setChapterId(task.getNode().getChapterId());
                    model.setChapterName(task.getNode().getChapterName());
                    model.setChapterIndex(task.getNode().getChapterIndex());
                    model.setVideoPath(Constants.DOWNLOAD_PATH + task.getNode().getVideoName());
                    model.setDownloadProgress(task1.getNode().getDownloadProgress());
                    model.setVideoUrl(task1.getNode().getDownloadUrl());
                    model.setVideoSize(task1.getNode().getFileSize());
                    result.add(model);
                }
                String str = new Gson().toJson(result).toString();
                // asyncTaskCallBack must be set before execute; both call sites in execute set it.
                asyncTaskCallBack.callBackSuccess(str);
            }
        }
    }

    /**
     * The queue's view takes priority: a downloading task is reported as downloading whatever its
     * progress, while paused, waiting and failed tasks are reported finished when progress is
     * exactly 1. Example: a paused task at progress 1 reports 4.
     */
    private static void setDownloadState(VideoModel model, DownloadTask task) {
        if (DownloadQueue.getInstance().isTaskDownloading(task)) {
            model.setState(downloadStatus.DOWNLOAD_STATUS_DOWNLOADING.value());
        } else if (DownloadQueue.getInstance().isTaskPausing(task)) {
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_PAUSE.value());
            }
        } else if (DownloadQueue.getInstance().isTaskWaiting(task)) {
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_WAITING.value());
            }
        } else if (DownloadQueue.getInstance().isTaskFailure(task)) {
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FAILURE.value());
            }
        } else {
            if (task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_WAITING.value());
            }
        }
    }


    /**
     * The numbers here are the states kept on the nodes and the ones sent to H5.
     */
    public enum downloadStatus {
        DOWNLOAD_STATUS_WAITING(0),
        DOWNLOAD_STATUS_DOWNLOADING(1),
        DOWNLOAD_STATUS_PAUSE(2),
        DOWNLOAD_STATUS_FAILURE(3),
        DOWNLOAD_STATUS_FINISHED(4),
        DOWNLOAD_STATUS_NONE(5);
        /**
         * The ints returned by value() are what getState is compared with and what
         * VideoModel.setState carries.
         */
        int status;

        downloadStatus(int status) {
            this.status = status;
        }

        public int value() {
            return status;
        }
    }



    /**
     * On each connectivity change: Wi-Fi resumes everything, Ethernet does nothing, mobile resumes
     * only if H5 allows it, and any other type or no network pauses everything and refreshes the
     * page.
     */
    public BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // The manager and network info are kept in instance fields, overwritten on every
                // broadcast.
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                List<DownloadCourseNode> nodeList = new ArrayList<>();
                if (netInfo != null && netInfo.isAvailable()) {
                    /**
                     * WIFI
                     */
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // The empty list makes resumeTask resume every unfinished task, including
                        // chapters paused by hand, whose manual-pause flags are not cleared by
                        // this path.
                        resumeTask(nodeList);

                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

                    } //GPRS等移动网络下
                    else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //网络切换之后需判断用户是否允许当前网络下载
                        if (SPUtils.getIsAllowByH5(context).equals("true")) {
                            resumeTask(nodeList);
                            Toast.makeText(context, context.getString(R.string.network_allow_tip).toString(), Toast.LENGTH_SHORT).show();
                        } else if (GXBManager.mDownloadTasks.size() != 0 && DownloadQueue.getInstance().getDownloadingTaskCount() > 0) {
                            Toast.makeText(context, context.getString(R.string.download_noAllow_mobileNet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //其他网络类型下暂停所有下载任务
                        pauseTask(nodeList, null);
                        String currentPage = SPUtils.getRefreshDownloadBypage(context);
                        List<VideoModel> models = refreshH5Download();
                        if (currentPage.equals("downloading")) {
                            instance.webView.sendJavascript("window.changeProgress(" + new Gson().toJson(models).toString() + ")");
                        }
                        if (currentPage.equals("course_detail")) {
                            instance.webView.sendJavascript("window.stateUpdate(" + new Gson().toJson(models).toString() + ")");
                        }

                        Toast.makeText(context, context.getString(R.string.no_network_check_label).toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //无网络时暂停所有下载任务
                    pauseTask(nodeList, null);
                    String currentPage = SPUtils.getRefreshDownloadBypage(context);
                    List<VideoModel> models = refreshH5Download();
                    if (currentPage.equals("downloading")) {
                        instance.webView.sendJavascript("window.changeProgress(" + new Gson().toJson(models).toString() + ")");
                    }
                    if (currentPage.equals("course_detail")) {
                        instance.webView.sendJavascript("window.stateUpdate(" + new Gson().toJson(models).toString() + ")");
                    }

                    Toast.makeText(context, context.getString(R.string.no_network_check_label).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
