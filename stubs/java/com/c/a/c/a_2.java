package com.c.a.c;

import com.c.a.j.d_2;

/**
 * Stand-in for OkGo's {@code AbsCallback<T>} (com.lzy.okgo.callback, obfuscated here as
 * {@code com.c.a.c.a_2}), not served here. A request's {@code a(callback)} calls {@code a(request)}
 * (onStart) on the calling thread, {@code b(okhttp3.Response)} (convertResponse) on OkHttp's worker
 * thread, then {@code a(response)} (onSuccess) or {@code b(response)} (onError) and {@code a()}
 * (onFinish) on the main thread.
 */
public abstract class a_2<T> {

    /** convertResponse: turns the OkHttp response into the body handed to onSuccess. */
    public abstract T b(okhttp3.Response response) throws Throwable;

    /** onStart: the request's headers and params may still be changed here. */
    public void a(com.c.a.k.a.d_2<T, ? extends com.c.a.k.a.d_2> request) {
    }

    /** onSuccess */
    public void a(d_2<T> response) {
    }

    /** onError: {@code response.b()} holds the exception. */
    public void b(d_2<T> response) {
    }

    /** onFinish: after onSuccess or onError. */
    public void a() {
    }
}
