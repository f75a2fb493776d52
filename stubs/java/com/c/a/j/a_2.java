package com.c.a.j;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo's {@code HttpHeaders} (com.lzy.okgo.model, obfuscated here as {@code com.c.a.j.a_2}),
 * not served here: named header values in insertion order.
 */
public class a_2 {
    private final Map<String, String> headers = new LinkedHashMap<>();

    /** put(key, value): a later value replaces an earlier one. */
    public void a(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getAll() {
        return headers;
    }
}
