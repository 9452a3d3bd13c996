package com.galsarix.project.view.wheelview;

/**
 * 滚轮滚动监听类
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚轮滚动开始操作时，触发此事件
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚轮滚动结束操作时，触发此事件
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
