/*
 * Tests FileDownloader.saveToFile, which writes a ResponseBody to a path, reports progress and
 * then success to its ProgressCallback and returns true, or on failure calls onError and returns
 * false. The events list records every callback in order, so assertions check both the sequence
 * and that nothing extra was reported.
 */
package com.prinenor.mspcore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private final List<String> events = new ArrayList<>();

    private final ProgressCallback callback = new ProgressCallback() {
        @Override
        public void onSucess(String path, long total) {
            events.add("success " + path + " " + total);
        }

        @Override
        public void onProgress(long done, long total) {
            events.add("progress " + done + "/" + total);
        }

        @Override
        public void onError(Throwable e) {
            events.add("error");
        }
    };

    @Test
    public void writesTheBodyOverAnEarlierFileAndReportsProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "download.txt");
        // The earlier content is longer than the new body, so reading back exactly the body shows
        // the file is truncated rather than overwritten in place.
        Files.write(file.toPath(), "an older and longer download".getBytes(StandardCharsets.UTF_8));
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "hello");

        assertTrue(new FileDownloader(callback).saveToFile(context, body, file.getPath()));

        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A five-byte body gives a single progress event at 5 of 5 before success, which carries
        // the path and the byte total.
        assertEquals(List.of("progress 5/5", "success " + file.getPath() + " 5"), events);

        // a response that names no content type
        assertTrue(new FileDownloader(callback).saveToFile(context, ResponseBody.create(null, "hi"), file.getPath()));
        assertEquals("hi", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPathThatCannotBeCreatedReportsAnError() {
        Context context = RuntimeEnvironment.getApplication();
        // The missing-dir folder is never created, so the file cannot be opened for writing.
        File file = new File(context.getFilesDir(), "missing-dir/download.txt");
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "hello");

        assertFalse(new FileDownloader(callback).saveToFile(context, body, file.getPath()));
        // No progress event precedes the error, and success is never reported.
        assertEquals(List.of("error"), events);
    }
}
