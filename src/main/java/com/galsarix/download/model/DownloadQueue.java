/*
 * Schedules download tasks across waiting, downloading, paused and failed collections, with
 * concurrency capped by a shared value in Constants. addTask resets and enqueues tasks and starts
 * as many as the cap allows. execute marks a task downloading and fetches its chapter detail on a
 * new thread. It fills in the node's video URL, subtitle URL and flags, fetches subtitles, and
 * submits the task to the thread pool. Completion and detail failure both post to a main-thread
 * handler, which starts at most one waiting task. The collections are plain unsynchronized lists
 * used by callers and by that handler.
 */
package com.galsarix.download.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galsarix.utils.SpUtils;
import com.valrito.u.student.Constants;
import com.valrito.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载队列
 */
public class DownloadQueue {

	private static final String TAG = "DownloadQueue";

	private DownloadTask mCurrentDownloadTask = null;
	/**
	 * Class-level monitor that only guards singleton creation, not the task collections.
	 */
	private static byte[] lock = new byte[0];

	private static final int START_NEXT_TASK = 1;
	/**
	 * Created by startQueue or lazily in addTask with the cap at that moment. Later
	 * setMaxDownloadSize calls change the admission check but not this pool's thread count.
	 */
	private ExecutorService threadPool;


	/**
	 * Handler处理
	 */

	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so next-task starts after completion or failure happen on the
		// UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_NEXT_TASK:
				if (mWaitingTask.size() != 0 && !isQueueFulled()) {
					// Records only the last task started, while several tasks can be downloading
					// at once.
					mCurrentDownloadTask = mWaitingTask.poll();
					execute(mCurrentDownloadTask);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 正在下载的任务
	 */
	private List<DownloadTask> mDownloadingTask = new ArrayList<>();

	/**
	 * 暂停任务
	 */
	private List<DownloadTask> mPausingTask = new ArrayList<>();

	/**
	 * 等待下载的任务队列
	 */
	private Queue<DownloadTask> mWaitingTask = new LinkedList<>();

	/**
	 * 失败队列，失败后添加至该队列集合
	 */
	private LinkedList<DownloadTask> mFailedTask = new LinkedList<>();

	/**
	 * 下载队列单例
	 */
	private static DownloadQueue queue;

	/**
	 * 获取结果结果监听
	 */

	public interface OnDownLoadStatusChangedListener {
		 void onDownLoadChange(DownloadNode node);
	}

	private OnDownLoadStatusChangedListener mListener;


	private DownloadQueue() {
	}

	public static DownloadQueue getInstance() {
		synchronized (lock) {
			if (queue == null) {
				queue = new DownloadQueue();
			}
			return queue;
		}
	}



	/**
	 * 启动下载队列
	 */
	public void startQueue() {
		try {
			threadPool = Executors.newFixedThreadPool(Constants.MAXCOREPOOLSIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 开始执行任务：先获取章节详情，再提交下载
	 */
	private void execute(final DownloadTask task) {
		// Returns without starting anything when the task is null or the cap is reached.
		try {
			if (task == null)
				return;
			if (!isQueueFulled()) {
				// Counted as downloading before the detail request, so further admissions in the
				// same loop see the slot as taken.
				addDownloadingTask(task);
				new Thread(new Runnable() {
					public void run() {
						String detailUrl = "https://app.example/hybird-web/class/" + task.getNode().getClassId()
								+ "/chapter/" + task.getNode().getChapterId() + "?refresh=no&access_token=" + task.getNode().getToken();
						try {
							String str = OKHttpUtils.loadStringFromUrl(detailUrl);
							Log.e("DownloadQueue", "run: " + str);
							// An empty reply ends the thread here, and the task is moved to the
							// failed queue without being submitted.
							if (TextUtils.isEmpty(str)) {
								failDetail(task);
								return;
							}
							try {
								JSONObject result = new JSONObject(str);
								// questionList is optional; when present it is stored on the node
								// as a raw string.
								if (result.has("questionList")) {
									task.getNode()
											.setQuestionData(result.getString("questionList"));
								}

								if (result.has("data")) {
									JSONObject downloadData = new JSONObject(result.getString("data"));
									task.getNode().setVideoName(downloadData.getString("title")+".mp4");
									task.getNode().setTitle(downloadData.getString("title"));

									JSONObject videoData = new JSONObject(downloadData.getString("video"));
									task.getNode().setVideoSrt(videoData.getString("srt"));
									String fileUrl = videoData.getString("file");
									// 使用转码后的480p视频地址
									String transFileUrl = fileUrl.substring(0,fileUrl.lastIndexOf("."))+"_trans480p.mp4";
									String chapterId = downloadData.getString("chapterId");
									// Saves the chosen URL under the chapter id in the offline
									// preferences, so later code can look it up by chapter.
									SharedPreferences shared = ContextUtil.getContext().getSharedPreferences("offline", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = shared.edit();
									editor.putString(chapterId, transFileUrl);
									editor.commit();

									task.getNode().setDownloadUrl(transFileUrl);
									boolean changeProgress;
									String changeSpeedstr;
									String changeProgressstr;
									try {
										// A missing isSeek key makes the seek flag false, while a
										// missing isSpeed key below makes the speed flag true.
										changeProgressstr = videoData.getString("isSeek");
									}catch (JSONException e){
										e.printStackTrace();
										changeProgressstr = "0";
									}
									changeProgress = "1".equals(changeProgressstr);
									task.getNode().setSeek(changeProgress);
									try {
										changeSpeedstr = videoData.getString("isSpeed");
									}catch (JSONException e){
										e.printStackTrace();
										changeSpeedstr = "1";
									}
									boolean isSeek = "1".equals(changeProgressstr);
									boolean isSpeed = "1".equals(changeSpeedstr);
									SpUtils.putBoolean("isSeek"+chapterId,isSeek);
									SpUtils.putBoolean("isSpeed"+chapterId,isSpeed);
									// Writes the filled-in video details to the database before
									// the transfer is submitted.
									task.getNode().updateVideoDetailInDB();
								}
								// The subtitle request runs asynchronously and is not awaited; the
								// video task goes to the pool right after.
								downloadVideoStr(task);
								threadPool.execute(task);
							} catch (Exception e) {
								e.printStackTrace();
								// Any parse or missing-key error sends the task to the failed
								// list, the same as an empty reply.
								failDetail(task);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the main thread so the lists change there. Only a task still in the downloading
	 * list is moved to failed and triggers the next start, so a task paused or deleted meanwhile
	 * stays where it is.
	 */
	private void failDetail(final DownloadTask task) {
		handler.post(new Runnable() {
			public void run() {
				if (mDownloadingTask.remove(task)) {
					addToFailedQueue(task);
					handler.sendEmptyMessage(START_NEXT_TASK);
				}
			}
		});
	}

	private void downloadVideoStr(DownloadTask task) {
		// An empty subtitle URL means there is nothing to fetch.
		if ("".equals(task.getNode().getVideoSrt())) return;
		// The name comes from the chapter title, so the folder check below skips titles whose path
		// resolves outside the subtitle folder, such as ones containing ../.
		File srtFile = new File(Constants.VIDEO_SRT_PATH + task.getNode().getTitle() + ".srt");
		if (!isInSrtFolder(srtFile)) return;
		// An existing file with that name is kept and not fetched again.
		if (!srtFile.exists()) {
			RequestParams requestParams = new RequestParams(task.getNode().getVideoSrt());
			requestParams.setSaveFilePath(Constants.VIDEO_SRT_PATH + task.getNode().getTitle() + ".srt");
			x.http().get(requestParams, new Callback.ProgressCallback<File>() {
				@Override
				public void onWaiting() {

				}

				@Override
				public void onStarted() {

				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {

				}

				@Override
				public void onSuccess(File result) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	private static boolean isInSrtFolder(File file) {
		try {
			// Takes the parent of a file named .srt under VIDEO_SRT_PATH, which matches how
			// subtitle paths are built by plain concatenation.
			File folder = new File(Constants.VIDEO_SRT_PATH + ".srt").getAbsoluteFile().getParentFile();
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				// The trailing separator stops a sibling folder such as /a/srt2 from matching the
				// prefix /a/srt.
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 添加task,添加进队列并且执行该Task
	 */
	public void addTask(List<DownloadTask> list) {
		for (DownloadTask task : list) {
			// Every task is reset, queued, removed from the paused list and bound to this queue
			// before any of them starts.
			task.reset();
			mWaitingTask.offer(task);
			if (isTaskPausing(task)) {
				mPausingTask.remove(task);
			}
			task.setDownloadQueue(this);

		}
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(Constants.MAXCOREPOOLSIZE);
		}
		// 当前添加的为单个任务并且下载中任务少于最大并发数，随即执行下载
		if (list.size() == 1 && mDownloadingTask.size() < Constants.MAXCOREPOOLSIZE) {
			// A single task starts at once when a slot is free; otherwise it waits in the queue
			// for a completion message.
			mCurrentDownloadTask = mWaitingTask.poll();
			execute(mCurrentDownloadTask);
		} else {
			// 当前添加的为多任务
			while (list.size() > 1 && mDownloadingTask.size() < Constants.MAXCOREPOOLSIZE && !mWaitingTask.isEmpty()) {
				// Starts tasks in queue order until the cap is hit or the queue empties. E.g. with
				// cap 3, one downloading and five added, two start and three wait.
				mCurrentDownloadTask = mWaitingTask.poll();
				execute(mCurrentDownloadTask);
			}
		}
	}

	/**
	 * 暂停任务
	 */

	public DownloadTask pauseTask(DownloadTask needPauseTask) {
		// Moves the task to paused from whichever list holds it and cancels it. A task found in no
		// list is still added to paused and cancelled. One that is already paused is left as it
		// is. Pausing never starts the next waiting task.
		if (needPauseTask == null) {
			return null;
		} else {
			// 从下载中任务中取任务, 若存在该下载任务, 添加至暂停队列, 停止当前任务
			if (mDownloadingTask.contains(needPauseTask)) {
				mDownloadingTask.remove(needPauseTask);
				mPausingTask.add(needPauseTask);
				needPauseTask.cancel();
				return needPauseTask;
			} else if (mWaitingTask.contains(needPauseTask)) {
				mWaitingTask.remove(needPauseTask);
				mPausingTask.add(needPauseTask);
				needPauseTask.cancel();
				return needPauseTask;
			} else if (!mPausingTask.contains(needPauseTask)) // 不存在指定任务，暂停
			{
				mPausingTask.add(needPauseTask);
				needPauseTask.cancel();
			}
			return needPauseTask;
		}
	}

	/**
	 * 判断当前队列中是不是存在这个任务
	 */
	public boolean hasTask(DownloadTask needtask) {
		if (needtask == null) {
			return false;
		} else {
			// Paused and failed tasks count as absent.
			if (mWaitingTask.contains(needtask)
					|| mDownloadingTask.contains(needtask)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void addDownloadingTask(DownloadTask task) {
		mDownloadingTask.add(task);
		// Removing it from waiting keeps the task out of both lists at once.
		mWaitingTask.remove(task);
	}

	/**
	 * 判断当前任务下载状态
	 */
	public boolean isTaskDownloading(DownloadTask task) {
		return mDownloadingTask.contains(task);
	}

	public boolean isTaskWaiting(DownloadTask task) {
		return mWaitingTask.contains(task);
	}

	public boolean isTaskPausing(DownloadTask task) {
		return mPausingTask.contains(task);
	}

	public boolean isTaskFailure(DownloadTask task) {
		return mFailedTask.contains(task);
	}

	public Queue<DownloadTask> getWaitingTasks() {
		return mWaitingTask;
	}

	/**
	 * 将当前的任务添加到队列的头部，优先执行
	 */
	public void putTaskToFront(DownloadTask task) {
		try {
			// Removed first so it is not queued twice; the cast depends on mWaitingTask being the
			// LinkedList created above.
			mWaitingTask.remove(task);
			((LinkedList<DownloadTask>) mWaitingTask).addFirst(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DownloadTask> getDownloadingTask() {
		try {
			return mDownloadingTask;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void addToFailedQueue(DownloadTask task) {
		// Remove then add keeps a single copy and moves a repeated failure to the end.
		mFailedTask.remove(task);
		mFailedTask.add(task);
	}

	public void clearFailedQueue() {
		mFailedTask.clear();
	}

	public LinkedList<DownloadTask> getFailedTaskQueue() {
		return mFailedTask;
	}

	/**
	 * 重置下载队列最大数目
	 */
	public void setMaxDownloadSize(int maxDownloadSize) {
		// Changes the shared cap used by isQueueFulled and addTask for admission.
		Constants.MAXCOREPOOLSIZE = maxDownloadSize;
	}

	public int getMaxDownloadSize() {
		return Constants.MAXCOREPOOLSIZE;
	}

	/**
	 * 判断下载队列是否已经满了
	 */

	public boolean isQueueFulled() {
		return mDownloadingTask.size() >= Constants.MAXCOREPOOLSIZE;
	}

	public void deleteTask(DownloadTask task) {
		// Cancels the task and removes it from the first of downloading, waiting or paused that
		// holds it, then deletes its local file. The failed list is left as is and no next task is
		// started.
		if (task == null) {
			return;
		}
		// 先暂停该任务
		task.cancel();
		// 从各个任务集合里面移除
		boolean del = mDownloadingTask.remove(task);
		if (!del) {
			del = mWaitingTask.remove(task);
		}
		if (!del) {
			del = mPausingTask.remove(task);
		}
		task.getNode().deleteFileFromLocal();
	}

	/**
	 * 开始该任务,将任务从暂停状态换到等待状态
	 */
	public DownloadTask beginTask(DownloadTask task) {
		// Adds the task to the waiting queue and takes it out of the paused list, and starts nothing
		// itself; always returns null.
		for (DownloadTask task1 : mPausingTask) {
			if (task.equals(task1)) {
				mWaitingTask.offer(task1);
			}
		}
		mPausingTask.remove(task);
		return null;
	}

	/**
	 * 任务完成后启动下一个等待中的任务
	 */
	public void completeTask(DownloadTask task) {
		// Sends one start message; the handler starts one waiting task only if the downloading
		// list is below the cap.
		handler.sendEmptyMessage(START_NEXT_TASK);
	}

	/**
	 * 下载中、等待中、暂停中、失败中任务数量的判断
	 */

	// 下载中任务数量
	public int getDownloadingTaskCount() {
		return mDownloadingTask.size();
	}

	// 等待中任务数量
	public int getWaitingTaskCount() {
		return mWaitingTask.size();
	}

	// 暂停中任务数量
	public int getPausingTaskCount() {
		return mPausingTask.size();
	}

	// 失败中任务数量
	public int getFailureTaskCount() {
		return mFailedTask.size();
	}

	/**
	 * 关闭队列
	 */
	public void closeQueue() {
		// Clearing the singleton first makes the next getInstance build a fresh queue. This
		// instance then empties its lists and cancels running tasks. shutdown lets already
		// submitted work finish but rejects new submissions.
		queue = null;
		// 清空等待队列
		mWaitingTask.clear();
		// 清空暂停队列
		mPausingTask.clear();
		// 清空进行中的队列
		for (DownloadTask task : mDownloadingTask) {
			if (task != null) {
				task.cancel();
			}
		}
		mDownloadingTask.clear();
		// 清空失败队列
		mFailedTask.clear();
		// 停止线程池
		if (threadPool != null && !threadPool.isShutdown()) {
			threadPool.shutdown();
		}
	}

	public void setOnDownLoadStatusChangedListener(OnDownLoadStatusChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 回调监听下载状态变化
	 */
	public void onDownLoadChange(DownloadNode node) {
		// With no listener set, status changes are dropped.
		if (mListener != null) {
			mListener.onDownLoadChange(node);
		}
	}

}
