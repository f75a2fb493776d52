/*
 * A plain carrier for a public int code and an untyped data object.
 */
package com.lorderen.app.nxepsc.util.audio;

public class Payload {
    public    int    code;
    public    Object data;

    public static Payload create(){
        return new Payload();
    }
}
