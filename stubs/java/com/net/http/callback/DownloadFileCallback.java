package com.net.http.callback;

import com.net.http.model.HttpResponse;

import java.io.File;

/**
 * Stand-in for the {@code com.net.http} HTTP wrapper's {@code DownloadFileCallback}, not served here:
 * OkGo's file callback ({@code com.c.a.c.c_2}) saving to the given folder and file name, reporting the
 * result as {@code onSuccess(HttpResponse<File>)} or {@code onError(HttpResponse<File>)} on the main
 * thread.
 */
public class DownloadFileCallback extends com.c.a.c.c_2 {

    public DownloadFileCallback(String destDir, String destName) {
        super(destDir, destName);
    }

    @Override
    public void a(com.c.a.j.d_2<File> response) {
        onSuccess(new HttpResponse<File>(response));
    }

    @Override
    public void b(com.c.a.j.d_2<File> response) {
        onError(new HttpResponse<File>(response));
    }

    public void onSuccess(HttpResponse<File> response) {
    }

    public void onError(HttpResponse<File> response) {
    }
}
