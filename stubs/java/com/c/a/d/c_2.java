package com.c.a.d;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's {@code StringConvert} (com.lzy.okgo.convert, obfuscated here as
 * {@code com.c.a.d.c_2}), not served here: reads an OkHttp response body as a string.
 */
public class c_2 {

    /** convertResponse: the body text, or null when there is no body. */
    public String a(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
