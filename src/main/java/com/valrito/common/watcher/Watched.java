package com.valrito.common.watcher;

/**
 * Subject side of the observer pair; notifyWatchers passes the same object to each registered
 * Watcher's update.
 */
public interface Watched {

	/**
	 * 添加观察者
	 * @param observer
	 */
	public void addWatcher(Watcher observer);

	/**
	 * 移除观察者
	 * @param observer
	 */
	public void removeWatcher(Watcher observer);

	/**
	 * 通知观察者
	 */
	public void notifyWatchers(Object obj);

}
