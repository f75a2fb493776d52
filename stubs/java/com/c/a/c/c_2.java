package com.c.a.c;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's {@code FileCallback} (com.lzy.okgo.callback, obfuscated here as
 * {@code com.c.a.c.c_2}), not served here: writes the response body to a file and reports the
 * fraction received through {@code a(Progress)} on the main thread. Without a folder the file goes to
 * the app's external files "Download" folder (internal files/download when there is no external
 * storage); without a name it takes the URL's last path segment.
 */
public class c_2 extends a_2<File> {
    private final String destDir;
    private final String destName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public c_2() {
        this(null, null);
    }

    public c_2(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    /** convertResponse: saves the body and returns the file. */
    @Override
    public File b(okhttp3.Response response) throws Throwable {
        // With no folder given, this uses the app's own files folder; OkGo's FileCallback defaults
        // to a download folder at the external storage root.
        File dir = TextUtils.isEmpty(destDir) ? defaultDir() : new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = destName;
        if (TextUtils.isEmpty(name)) {
            // Here the name comes from the URL only, whereas OkGo first reads it from the
            // Content-Disposition header.
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
            if (TextUtils.isEmpty(name)) {
                name = "download";
            }
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(done / (float) total);
                    }
                }
            }
        }
        if (lastPercent != 100) {
            postProgress(1f);
        }
        return file;
    }

    /** downloadProgress, on the main thread. */
    public void a(com.c.a.j.c_2 progress) {
    }

    private void postProgress(final float fraction) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a(new com.c.a.j.c_2(fraction));
            }
        });
    }

    private static File defaultDir() {
        Application app = com.c.a.a_2.a().getContext();
        if (app == null) {
            return new File(Environment.getExternalStorageDirectory(), "download");
        }
        File external = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return external != null ? external : new File(app.getFilesDir(), "download");
    }
}
