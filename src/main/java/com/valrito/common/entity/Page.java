/*
 * Serializable page record with url, title, creation and update dates, a hide-from-students flag
 * and body text. Only body has a setter.
 */
package com.valrito.common.entity;

import java.io.Serializable;
import java.util.Date;

public class Page implements Serializable {
	private String url;
	private String title;
	private Date created_at;
	private Date updated_at;
	/**
	 * A boxed Boolean, null until populated; unboxing a null getter result throws.
	 */
	private Boolean hide_from_students;
	private String body;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public Date getCreatedAt() {
		return created_at;
	}

	public Date getUpdatedAt() {
		return updated_at;
	}

	public Boolean getHideFromStudents() {
		return hide_from_students;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Returns the value it assigns, so a caller can set and use the body in one expression.
	 */
	public String setBody(String body) {
		return this.body = body;
	}

}
