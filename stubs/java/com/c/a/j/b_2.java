package com.c.a.j;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo's {@code HttpParams} (com.lzy.okgo.model, obfuscated here as {@code com.c.a.j.b_2}),
 * not served here: named request parameters in insertion order.
 */
public class b_2 {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getAll() {
        return params;
    }
}
