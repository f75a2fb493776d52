/*
 * Eager singleton: the single instance is built when the class loads, and the private constructor
 * prevents any other.
 */
package com.selmenix.mobilesp.localstorage.log.kind;

/**
 * 日志类型登记: one registry for the whole process.
 */
public class LogKindRegistry {

	private static final LogKindRegistry instance = new LogKindRegistry();

	private LogKindRegistry() {	}

	public static LogKindRegistry getInstance() {
		return instance;
	}
}
