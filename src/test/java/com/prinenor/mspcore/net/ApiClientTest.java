/*
 * Drives ApiClient against a local BackendServer acting as the access gateway; before each test
 * AppConfig's access gate points at it and stored request logs are cleared. Calls are asynchronous
 * and report through a ResultCallback or ProgressCallback whose outcome is appended to a list,
 * while runMainLooperUntil idles the main looper so those callbacks run. Covers a signed JSON post
 * and its request log, a non-success result code, uploading and clearing logs once fifty have
 * accumulated, and a file download with progress.
 */
package com.prinenor.mspcore.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prinenor.mspcore.logging.store.LogStoreFacade;
import com.selmenix.mobilesp.crossapp.config.AppConfig;
import com.selmenix.mobilesp.crossapp.model.RequestLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private BackendServer backend;
    /**
     * JUnit builds a new instance per test, so this list of outcomes, kept in arrival order,
     * starts empty each time.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        AppConfig.setAccessGate(backend.url());
        // Clearing stored request logs keeps the log count, and with it the fifty-log threshold,
        // predictable in every test.
        LogStoreFacade.clearRequestLogs(RuntimeEnvironment.getApplication());
    }

    /** Gateway replies arrive on the main looper. */
    private static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; the condition is checked before each
        // round, so one already met returns at once.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Turns each callback into a tagged string: succ with the data, fail with the result code, err
     * with the exception.
     */
    private ResultCallback<okhttp3.ResponseBody> recorder() {
        return new ResultCallback<okhttp3.ResponseBody>() {
            @Override
            public void onSucc(String data) {
                answers.add("succ " + data);
            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                answers.add("fail " + resultCode);
            }

            @Override
            public void onErr(Throwable e) {
                answers.add("err " + e);
            }
        };
    }

    @Test
    public void signedGatewayPostReachesTheServiceAndIsLogged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers a reply for this app and path on the gateway; this JSON is what onSucc
        // receives as data.
        backend.gateway().putService("demo-app", "/demo/echo", "{\"ok\":1}");

        ApiClient.getInstance().postJson("demo-app", "/demo/echo", "query", "{\"a\":1}", recorder());
        runMainLooperUntil(() -> !answers.isEmpty());

        assertEquals(List.of("succ {\"ok\":1}"), answers);
        // The gateway records each call as the app name and the target path with the operation
        // type appended as a query parameter.
        assertTrue(backend.gateway().calls().contains("demo-app /demo/echo?operationType=query"));
        // One gateway request produces exactly one stored request log.
        assertEquals(1, LogStoreFacade.loadRequestLogs(context).length);
    }

    @Test
    public void otherResultCodesGoToOnFail() throws Exception {
        // No service is registered for this path, so the gateway answers with a non-success result
        // code, which reaches onFail rather than onErr.
        ApiClient.getInstance().postForm("demo-app", "/demo/missing", "query", new java.util.HashMap<>(), recorder());
        runMainLooperUntil(() -> !answers.isEmpty());
        assertEquals(List.of("fail 4004"), answers);
    }

    @Test
    public void theFiftiethLoggedRequestUploadsTheLogsAndClearsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds 49 logs so the request below writes the fiftieth.
        for (int i = 0; i < 49; i++) {
            LogStoreFacade.saveRequestLog(context, new RequestLog());
        }
        backend.gateway().putService("demo-app", "/demo/echo", "{}");
        // Counting what the server already holds lets the check below demand exactly 50 more.
        int before = backend.gateway().uploadedLogs().size();

        ApiClient.getInstance().postJson("demo-app", "/demo/echo", "query", "{}", recorder());
        // Waits for both the upload and the clearing, since either may finish after the success
        // callback.
        runMainLooperUntil(() -> backend.gateway().uploadedLogs().size() >= before + 50
                && LogStoreFacade.loadRequestLogs(context).length == 0);

        assertEquals(before + 50, backend.gateway().uploadedLogs().size());
        assertEquals(0, LogStoreFacade.loadRequestLogs(context).length);
    }

    @Test
    public void downloadIsSavedWithProgress() throws Exception {
        // A 10000-byte body of cycling byte values lets the file comparison catch missing or
        // reordered chunks.
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        backend.putFile("/files/update.bin", content);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.bin");
        List<Long> progress = new ArrayList<>();
        List<String> done = new ArrayList<>();

        ApiClient.getInstance().postBodyWithCallback(backend.url() + "files/update.bin", target.getPath(),
                new ProgressCallback() {
                    @Override
                    public void onProgress(long current, long total) {
                        progress.add(current);
                    }

                    @Override
                    public void onSucess(String path, long length) {
                        done.add(path + " " + length);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        done.add("error " + throwable);
                    }
                });
        runMainLooperUntil(() -> !done.isEmpty());

        assertEquals(List.of(target.getPath() + " 10000"), done);
        // Progress arrives in steps, and the last value reported must be the full length.
        assertEquals(10000L, (long) progress.get(progress.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
