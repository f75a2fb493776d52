package com.c.a.k;

import com.c.a.k.a.d_2;

/**
 * Stand-in for OkGo's {@code GetRequest<T>} (com.lzy.okgo.request, obfuscated here as
 * {@code com.c.a.k.a_2}), not served here: a GET; its params go in the query string.
 */
public class a_2<T> extends d_2<T, a_2<T>> {

    public a_2(String url) {
        super(url, "GET");
    }
}
