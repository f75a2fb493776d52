package com.c.a.k;

import com.c.a.k.a.d_2;

import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's {@code PostRequest<T>} (com.lzy.okgo.request, obfuscated here as
 * {@code com.c.a.k.b_2}), not served here: a POST that sends the body it is given (params then go in
 * the query string) or, without one, its params as a form.
 */
public class b_2<T> extends d_2<T, b_2<T>> {

    public b_2(String url) {
        super(url, "POST");
    }

    /** upRequestBody */
    public b_2<T> b(RequestBody requestBody) {
        this.body = requestBody;
        return this;
    }
}
