/*
 * Declares two callbacks for a load: finished with server data, or failed.
 */
package com.valrito.common.HttpCallBack;

public interface LoadCallBack {

	/**
	 * 加载完毕调用，变量Object为加载完成返回的网络数据
	 */
	void loadFinished(Object serverData);

	/**
	 * 加载出错调用，不传递数据
	 */
	void loadFailed();

}
