package com.c.a;

import android.app.Application;

import com.c.a.b.b_2;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's {@code OkGo} (com.lzy.okgo, obfuscated here as {@code com.c.a.a_2}), not served here:
 * the global HTTP settings (client, common headers and params, retry count) and the entry points
 * {@code a(url)} (GET) and {@code b(url)} (POST). Requests run on OkHttp 3.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Application context;
    private OkHttpClient okHttpClient;
    private b_2 cacheMode = b_2.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 3;
    private final com.c.a.j.a_2 commonHeaders = new com.c.a.j.a_2();
    private final com.c.a.j.b_2 commonParams = new com.c.a.j.b_2();

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** get(url) */
    public static <T> com.c.a.k.a_2<T> a(String url) {
        return new com.c.a.k.a_2<T>(url);
    }

    /** post(url) */
    public static <T> com.c.a.k.b_2<T> b(String url) {
        return new com.c.a.k.b_2<T>(url);
    }

    /** init(Application) */
    public a_2 a(Application application) {
        this.context = application;
        return this;
    }

    /** setOkHttpClient */
    public a_2 a(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    /** setCacheMode: no response cache is kept, so only NO_CACHE behaviour exists. */
    public a_2 a(b_2 mode) {
        this.cacheMode = mode;
        return this;
    }

    /** setCacheTime */
    public a_2 a(long time) {
        this.cacheTime = time;
        return this;
    }

    /** setRetryCount: extra attempts after an IOException. */
    public a_2 a(int count) {
        // A negative count becomes 0 here, whereas OkGo rejects it with an
        // IllegalArgumentException.
        this.retryCount = Math.max(0, count);
        return this;
    }

    /** addCommonHeaders */
    public a_2 a(com.c.a.j.a_2 headers) {
        commonHeaders.getAll().putAll(headers.getAll());
        return this;
    }

    /** addCommonParams */
    public a_2 a(com.c.a.j.b_2 params) {
        commonParams.getAll().putAll(params.getAll());
        return this;
    }

    /** getOkHttpClient: the client given to init, or a default one. */
    public synchronized OkHttpClient d() {
        if (okHttpClient == null) {
            // This client keeps OkHttp's own defaults; OkGo's default client sets 60-second
            // timeouts.
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** cancelAll: cancels every queued and running call. */
    public void j() {
        d().dispatcher().cancelAll();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : d().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : d().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Application getContext() {
        return context;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders.getAll();
    }

    public Map<String, String> getCommonParams() {
        return commonParams.getAll();
    }
}
