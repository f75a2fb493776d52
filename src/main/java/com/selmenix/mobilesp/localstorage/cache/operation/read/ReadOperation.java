/*
 * Reads the whole named file from the folder, decodes it as UTF-8 and returns the text from
 * character index from onward. A missing file throws FileNotFoundException from the stream's
 * constructor.
 */
package com.selmenix.mobilesp.localstorage.cache.operation.read;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读缓存: the named file's UTF-8 text from character {@code from} on; 0 gives the whole file.
 */
public class ReadOperation extends CacheOperation {

	@Override
	public String perform(File folder, String fileName, String content, int from) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(new File(folder, fileName));
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// Decoding only after all bytes are collected keeps a multi-byte character intact when it
		// is split across two 4096-byte reads.
		String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		// The offset is clamped, so an offset past the end gives "": for the text hello, from 2
		// gives llo and from 9 gives an empty string.
		return text.substring(Math.min(from, text.length()));
	}
}
