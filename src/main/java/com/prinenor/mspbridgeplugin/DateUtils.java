/*
 * Formats the current time in the default zone as fourteen digits, year through second.
 */
package com.prinenor.mspbridgeplugin;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String currentTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
}
