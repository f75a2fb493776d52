/*
 * Thin wrapper over the platform decoder: DEFAULT accepts line breaks, and bad input throws
 * IllegalArgumentException.
 */
package com.prinenor.mspcore.codec;

import android.util.Base64;

/**
 * Text encodings of binary data.
 */
public class CodecUtils {

    /** Base64 text to its bytes. */
    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
