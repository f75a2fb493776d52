package com.http.request;

/**
 * Stand-in for the {@code com.http.request} HTTP wrapper's {@code RequestManager}, not served here:
 * cancels the app's requests by tag, handing on to OkGo ({@code com.c.a.a_2}).
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Cancels the queued and running calls tagged with this object (e.g. a closing screen). */
    public void cancelTag(Object tag) {
        com.c.a.a_2.a().cancelTag(tag);
    }
}
