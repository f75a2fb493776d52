/*
 * Verifies that GithubApiClient.download fetches an absolute URL from a local BackendServer and
 * writes the body to the given path. The download completes asynchronously, so the callback's
 * outcome is collected in a list and the test polls while idling Robolectric's main looper,
 * letting queued callbacks run.
 */
package com.prinenor.mspcore.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinenor.mspcore.net.ProgressCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GithubApiClientTest {

    @Test
    public void directDownloadOfAnAbsoluteUrlIsSaved() throws Exception {
        BackendServer backend = BackendServer.start();
        byte[] content = "release notes".getBytes("UTF-8");
        backend.putFile("/files/notes.txt", content);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        List<String> done = new ArrayList<>();

        GithubApiClient.getInstance().download(backend.url() + "files/notes.txt", new ProgressCallback() {
            @Override
            public void onSucess(String path, long size) {
                done.add(path);
            }

            @Override
            public void onError(Throwable throwable) {
                done.add("error " + throwable);
            }
        }, target.getPath());
        // Polls for up to 250 rounds of 20 ms, about five seconds, running main-looper tasks each
        // round, and stops as soon as either callback has recorded something.
        for (int i = 0; i < 250 && done.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Asserting the whole list catches an error callback as well as a success reported more
        // than once.
        assertEquals(List.of(target.getPath()), done);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
