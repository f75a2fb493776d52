package com.f.a;

/**
 * Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, imported here under its
 * obfuscated name com.f.a.a_2): one permission's name and whether it is granted.
 */
public class a_2 {
    /** The permission's name. */
    public final String a;
    /** Whether it is granted. */
    public final boolean b;

    public a_2(String name, boolean granted) {
        this.a = name;
        this.b = granted;
    }
}
