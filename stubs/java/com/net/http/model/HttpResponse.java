package com.net.http.model;

/**
 * Stand-in for the {@code com.net.http} HTTP wrapper's {@code HttpResponse<T>}, not served here: the
 * result a {@code DownloadFileCallback} hands to its handlers, carrying the same body and exception as
 * the OkGo response ({@code com.c.a.j.d_2}) it wraps.
 */
public class HttpResponse<T> extends com.c.a.j.d_2<T> {

    public HttpResponse(com.c.a.j.d_2<T> response) {
        super(response.a(), response.b());
    }
}
