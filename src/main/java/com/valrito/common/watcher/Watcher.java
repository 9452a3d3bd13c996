package com.valrito.common.watcher;

//观察者接口
public interface Watcher {

	// 更新
	public void update(Object obj);
}
