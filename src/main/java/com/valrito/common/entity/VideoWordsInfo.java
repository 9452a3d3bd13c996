/*
 * Serializable holder for one subtitles string with a plain getter and setter.
 */
package com.valrito.common.entity;

import java.io.Serializable;

public class VideoWordsInfo implements Serializable {
	private String subtitles;

	public String getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(String subtitles) {
		this.subtitles = subtitles;
	}

}
