/*
 * Plain holder with setters only; every field starts as "", so a field left unset is never null.
 */
package com.selmenix.mobilesp.crossapp.model;

/**
 * One gateway request as it is kept in the request log and uploaded to the collection server.
 */
public class RequestLog {

	private String requestSn = "";
	private String targetPath = "";
	private String date = "";
	/**
	 * Milliseconds from the start of the request to its response.
	 */
	private String duration = "";
	private String contextInfo = "";

	public void setRequestSn(String requestSn) {
		this.requestSn = requestSn;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Kept as text like the other fields, not as a number.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setContextInfo(String contextInfo) {
		this.contextInfo = contextInfo;
	}
}
