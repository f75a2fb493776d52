/*
 * Holds an app's name, version and description; the fields start as empty strings and have setters
 * only.
 */
package com.selmenix.mobilesp.crossapp.model;

public class AppInfo {
	
	private String name = "";
	private String version = "";
	private String description = "";

	public AppInfo() {	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
