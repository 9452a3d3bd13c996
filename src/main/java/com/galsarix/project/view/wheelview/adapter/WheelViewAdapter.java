package com.galsarix.project.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView控件适配器
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取控件选项条目数
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取单个项目的对view的引用。0到(@link getItemsCount()-1)。
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 获取一般用于滚轮循环的空白项的视图。
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册了一个DataSetObserver，当数据更改时，要调用该DataSetObserver。
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 撤销一个以前由DataSetObserver注册的DataSetObserver
	 * (@link #registerDataSetObserver(DataSetObserver))
	 * @param observer the registered observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
