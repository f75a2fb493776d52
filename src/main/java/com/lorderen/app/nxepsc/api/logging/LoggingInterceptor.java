/*
 * An OkHttp interceptor that writes one debug line before handing the request down the chain and a
 * second line after the response comes back.
 */
package com.lorderen.app.nxepsc.api.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each HTTP request and its response (method, URL, status, time taken) under the given tag.
 */
public class LoggingInterceptor implements Interceptor {
    private final String tag;

    public LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        // If proceed throws, the exception passes straight through and no response line is logged.
        Response response = chain.proceed(request);
        // nanoTime is monotonic, so changes to the clock do not distort the figure. Integer
        // division truncates, so 1,999,999 ns is logged as 1ms.
        long millis = (System.nanoTime() - start) / 1000000;
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + millis + "ms)");
        return response;
    }
}
