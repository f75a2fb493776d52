package com.c.a.b;

/**
 * Stand-in for OkGo's {@code CacheMode} (com.lzy.okgo.cache, obfuscated here as {@code com.c.a.b.b_2}),
 * not served here. The app only asks for no caching.
 */
public enum b_2 {
    NO_CACHE
}
