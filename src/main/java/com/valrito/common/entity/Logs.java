/*
 * Carries one log record for upload: chapter id, state, a millisecond timestamp, a duration, the
 * video playback position and a token. Each has a getter and setter, except the log id, which has
 * no accessors.
 */
package com.valrito.common.entity;

/**
 * 上传日志
 * 
 */
public class Logs {
	//日志id
	private int id;
	private String chaperId;
	private String state;

	private long ct;// 时间戳，精确到毫秒
	private long mh;// duration
	// 视频播放进度(以毫秒为单位)
	private int ch;

	private String token;

	public long getMh() {
		return mh;
	}

	public void setMh(long mh) {
		this.mh = mh;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChaperId() {
		return chaperId;
	}

	public void setChaperId(String chaperId) {
		this.chaperId = chaperId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * ch is an int, so a millisecond position tops out at 2147483647, about 24.8 days.
	 */
	public int getCh() {
		return ch;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public long getCt() {
		return ct;
	}

	public void setCt(long ct) {
		this.ct = ct;
	}

}
