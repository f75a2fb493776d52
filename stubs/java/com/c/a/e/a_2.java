package com.c.a.e;

import com.c.a.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's {@code CookieJarImpl} (com.lzy.okgo.cookie, obfuscated here as
 * {@code com.c.a.e.a_2}), not served here: an OkHttp cookie jar that keeps cookies in the given store.
 */
public class a_2 implements CookieJar {
    private final b_2 cookieStore;

    /**
     * Accepts a null store; the library's jar throws IllegalArgumentException for one.
     */
    public a_2(b_2 cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
