package com.c.a.k.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpRetryException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's {@code Request<T, R>} (com.lzy.okgo.request.base, obfuscated here as
 * {@code com.c.a.k.a.d_2}), not served here: one HTTP call being set up (tag, headers, params) and
 * run on the OkHttp client of {@code com.c.a.a_2} by {@code a(callback)}. Every GET and POST request
 * extends it.
 * <p>
 * Headers: the common headers, then this request's (same name: this request wins). Params: the common
 * params, then this request's; they go in the query string, except for a POST without a body, where
 * they become its form body. A call that fails with an IOException is retried up to the retry count.
 * A call cancelled (by tag or all) before its response came delivers nothing; otherwise onSuccess or
 * onError (non-2xx status: {@link HttpRetryException} with the code) and then onFinish run on the
 * main thread.
 */
public abstract class d_2<T, R extends d_2> {
    protected final String url;
    protected final String method;
    protected RequestBody body;
    private Object tag;
    private final com.c.a.j.a_2 headers = new com.c.a.j.a_2();
    private final com.c.a.j.b_2 params = new com.c.a.j.b_2();

    protected d_2(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** tag: cancelTag(tag) cancels this call. */
    @SuppressWarnings("unchecked")
    public R a(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** headers(HttpHeaders) */
    @SuppressWarnings("unchecked")
    public R a(com.c.a.j.a_2 headers) {
        this.headers.getAll().putAll(headers.getAll());
        return (R) this;
    }

    /** params(key, value) */
    @SuppressWarnings("unchecked")
    public R a(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** execute(callback): runs the call asynchronously. */
    public void a(com.c.a.c.a_2<?> callback) {
        execute(callback);
    }

    @SuppressWarnings("unchecked")
    private <X> void execute(final com.c.a.c.a_2<X> callback) {
        callback.a((d_2<X, ? extends d_2>) (d_2) this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final com.c.a.a_2 okGo = com.c.a.a_2.a();
        okhttp3.Request request;
        try {
            request = buildRequest(okGo);
        } catch (RuntimeException e) {
            deliver(mainHandler, callback, null, e);
            return;
        }
        okGo.d().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                // Any IOException is retried here, up to the client's retry count; the library
                // retries only a SocketTimeoutException, and other failures go straight to
                // onError.
                if (retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(mainHandler, callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every non-2xx status fails here; the library sends only 404 and 5xx codes to
                    // onError and hands other codes, such as a 400, to the converter as usual.
                    if (!response.isSuccessful()) {
                        throw new HttpRetryException("HTTP " + response.code() + " " + response.message(),
                                response.code());
                    }
                    X result = callback.b(response);
                    deliver(mainHandler, callback, result, null);
                } catch (Throwable t) {
                    deliver(mainHandler, callback, null, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private okhttp3.Request buildRequest(com.c.a.a_2 okGo) {
        Map<String, String> allParams = new LinkedHashMap<>(okGo.getCommonParams());
        allParams.putAll(params.getAll());
        Map<String, String> allHeaders = new LinkedHashMap<>(okGo.getCommonHeaders());
        allHeaders.putAll(headers.getAll());

        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        RequestBody requestBody = null;
        if ("POST".equals(method) && body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : allParams.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            requestBody = form.build();
        } else {
            for (Map.Entry<String, String> e : allParams.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            requestBody = "POST".equals(method) ? body : null;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> e : allHeaders.entrySet()) {
            if (e.getValue() != null) {
                headerBuilder.addUnsafeNonAscii(e.getKey(), e.getValue());
            }
        }
        return new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .headers(headerBuilder.build())
                .method(method, requestBody)
                .tag(tag)
                .build();
    }

    private static <X> void deliver(Handler mainHandler, final com.c.a.c.a_2<X> callback, final X body,
                                    final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                com.c.a.j.d_2<X> response = new com.c.a.j.d_2<X>(body, error);
                if (error == null) {
                    callback.a(response);
                } else {
                    callback.b(response);
                }
                callback.a();
            }
        });
    }
}
