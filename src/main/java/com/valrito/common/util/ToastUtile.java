/*
 * Shows short toasts through the context from ContextUtil, using one lazily created shared
 * instance; three methods show fixed messages and showMessageToast shows any given string.
 */
package com.valrito.common.util;

import android.widget.Toast;

import com.valrito.ContextUtil;

/**
* 统一管理Toast
*/
public class ToastUtile {

	private static ToastUtile instance = null;
	
	public static ToastUtile getInstance () {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the outer check from each creating an instance.
		if(null == instance){
			synchronized (ToastUtile.class) {
				if(null == instance){
					instance = new ToastUtile();
				}
			}
		}
		return instance;
	}

	public void showMessageToast(String s) {
		Toast.makeText(ContextUtil.getContext(), s, Toast.LENGTH_SHORT).show();
	}
	
	public void showLoadFailToast(){
		Toast.makeText(ContextUtil.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
	}
	
	public void showNoDataToast(){
		Toast.makeText(ContextUtil.getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
	}
	
	public void showLoginPemissonToast(){
		Toast.makeText(ContextUtil.getContext(), "该学校即将开放，敬请期待", Toast.LENGTH_SHORT).show();
	}
}
