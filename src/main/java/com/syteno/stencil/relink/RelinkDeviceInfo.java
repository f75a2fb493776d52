/*
 * Read-only key and value pair; the class itself offers no way to set either field.
 */
package com.syteno.stencil.relink;

public class RelinkDeviceInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
