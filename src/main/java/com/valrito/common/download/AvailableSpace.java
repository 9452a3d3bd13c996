/*
 * Holds two disk-space figures as preformatted strings, one for space already used and one for
 * space still available, read and set through plain accessors.
 */
package com.valrito.common.download;

/**
 * 磁盘空间
 * 
 */

public class AvailableSpace {
	private String usedSpace_gb;// 已使用
	private String unUusedSpace_gb;// 可使用

	public String getUsedSpace_gb() {
		return usedSpace_gb;
	}

	public void setUsedSpace_gb(String usedSpace_gb) {
		this.usedSpace_gb = usedSpace_gb;
	}

	public String getUnUusedSpace_gb() {
		return unUusedSpace_gb;
	}

	public void setUnUusedSpace_gb(String unUusedSpace_gb) {
		this.unUusedSpace_gb = unUusedSpace_gb;
	}

}
