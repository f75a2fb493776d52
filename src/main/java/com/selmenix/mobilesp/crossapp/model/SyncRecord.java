/*
 * Holds a sync code, note and update time; updatedAt defaults to the moment the object is built,
 * and the fields have setters only.
 */
package com.selmenix.mobilesp.crossapp.model;

import java.util.Date;

public class SyncRecord {

	private String code = "";
	private Date updatedAt = new Date();
	private String note = "";
	
	public SyncRecord() {	}
	
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
