/*
 * Appends the content's UTF-8 bytes to a file in the folder, creating the folder chain first when
 * it is absent, and always answers with an empty string.
 */
package com.selmenix.mobilesp.localstorage.cache.operation.write;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 写缓存: appends the content, as UTF-8, to the named file, making the file and its folder when
 * missing.
 */
public class WriteOperation extends CacheOperation {

	@Override
	public String perform(File folder, String fileName, String content, int from) throws IOException {
		// isDirectory is checked first so that an existing folder skips mkdirs, which would return
		// false for it and raise the exception.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		// The true flag opens the file in append mode, so each call adds after earlier writes
		// instead of replacing them.
		OutputStream out = new FileOutputStream(new File(folder, fileName), true);
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		return "";
	}
}
