package com.galsarix.project.view.wheelview;

/**
 * 滚轮控件适配器接口
 */
public interface WheelAdapter {
	/**
	 * 获取wheel中的条目数
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取特定条目的内容
	 * @param index 条目编号 (0 到 getItemsCount())
	 * @return 条目字符
	 */
	public String getItem(int index);
	
	/**
	 * 获取条目的最大长度
	 * @return the maximum length
	 */
	public int getMaximumLength();
}
