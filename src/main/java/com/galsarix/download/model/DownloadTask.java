/*
 * Wraps one course node as a Runnable download job that reports to an optional listener and to a
 * queue. run notifies the listener and the queue, then lets the node download, passing this task
 * for progress callbacks. It then moves the task between the queue's lists by outcome and hands it
 * back through completeTask.
 */
package com.galsarix.download.model;

import android.util.Log;

public class DownloadTask implements Runnable {

	private DownloadCourseNode node;
	private DownloadListener listener;
	/**
	 * Must be set through setDownloadQueue before run, which uses it without a null check.
	 */
	private DownloadQueue queue;
	/**
	 * Only a flag: cancel sets it, reset clears it, and run never reads it; callers see it through
	 * isCancelled.
	 */
	private boolean isCanceled = false;

	public void setDownloadQueue(DownloadQueue queue) {
		this.queue = queue;
	}

	public DownloadTask(DownloadCourseNode node) {
		this(node, null);
	}

	public DownloadTask(DownloadCourseNode node, DownloadListener listener) {
		super();
		this.node = node;
		this.listener = listener;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public DownloadListener getListener() {
		return listener;
	}

	public void setNode(DownloadCourseNode node) {
		this.node = node;
	}

	public DownloadCourseNode getNode() {
		return node;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.preDownload(node);
		}
		queue.onDownLoadChange(node);
		String errorMessage = "";
		try {
			node.download(this);
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
		if (listener != null) {
			// Success is judged from the node's state, not from whether download threw, so a
			// caught exception on a finished node still counts as success.
			if (node.isDownloadOver()) {
                Log.e("devlog","success");
				queue.getDownloadingTask().remove(this);
				queue.getWaitingTasks().remove(this);
				listener.finishDownload(node);
			} else {
                Log.e("devlog","error");
                queue.getDownloadingTask().remove(this);
                queue.getFailedTaskQueue().add(this);
                listener.errorDownload(node, errorMessage);
			}
		}
		queue.completeTask(this);
	}

	public void onTaskProgressUpdate(Integer progress) {
		if (listener != null) {
			listener.updateProcess(node);
		}
	}

	/**
	 * Tasks wrapping equal nodes are equal, so remove(this) on the queue's lists also matches
	 * another task for the same node.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DownloadTask)) {
			return false;
		}

		DownloadTask that = (DownloadTask) obj;
		if (that.node.equals(node))
			return true;
		return super.equals(obj);
	}

	public void cancel() {
		isCanceled = true;
	}

	public void reset() {
		isCanceled = false;
	}

	/**
	 * Runs the whole download synchronously on the caller's thread.
	 */
	public void execute() {
		this.run();
	}

	public boolean isCancelled() {
		return isCanceled;
	}

}
