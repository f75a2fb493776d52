package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's {@link CaptureStrategy} under its obfuscated name
 * (com.zhihu.matisse.internal.entity.a).
 */
public class a_2 extends CaptureStrategy {

    public a_2(boolean isPublic, String authority) {
        super(isPublic, authority);
    }
}
