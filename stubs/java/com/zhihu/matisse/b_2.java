package com.zhihu.matisse;

import java.util.Set;

/**
 * Stand-in for Matisse's {@link MimeType} under its obfuscated name (com.zhihu.matisse.b): a() is
 * {@link MimeType#a()}.
 */
public final class b_2 {

    private b_2() {
    }

    public static Set<MimeType> a() {
        return MimeType.a();
    }
}
