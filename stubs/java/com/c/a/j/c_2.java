package com.c.a.j;

/**
 * Stand-in for OkGo's {@code Progress} (com.lzy.okgo.model, obfuscated here as {@code com.c.a.j.c_2}),
 * not served here: how far a download has come.
 */
public class c_2 {
    /** fraction: 0..1 of the bytes received. */
    public float f;

    public c_2(float fraction) {
        this.f = fraction;
    }
}
