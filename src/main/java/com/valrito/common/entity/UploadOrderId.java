/*
 * Serializable pair of an order id and a course type, both fixed by the constructor. Only the
 * order id has accessors.
 */
package com.valrito.common.entity;

import java.io.Serializable;

public class UploadOrderId implements Serializable {
	private String lms_course_type;
	private String order_id;

	/**
	 * The order id comes first and the course type second.
	 */
	public UploadOrderId(String order_id, String lms_coursetype) {
		this.order_id = order_id;
		this.lms_course_type = lms_coursetype;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

}
