package com.c.a.j;

/**
 * Stand-in for OkGo's {@code Response<T>} (com.lzy.okgo.model, obfuscated here as {@code com.c.a.j.d_2}),
 * not served here: the converted body of a call, or the exception it failed with.
 */
public class d_2<T> {
    private final T body;
    private final Throwable exception;

    public d_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** body */
    public T a() {
        return body;
    }

    /** getException */
    public Throwable b() {
        return exception;
    }
}
