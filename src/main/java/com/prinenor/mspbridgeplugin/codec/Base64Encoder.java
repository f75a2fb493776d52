/*
 * Encodes data for BaseEncoder, which hands encodeAtom three bytes at a time, or fewer in the last
 * atom, and writes four characters per atom.
 */
package com.prinenor.mspbridgeplugin.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet, '=' padding): 3 bytes give 4 characters, 57 bytes a line of 76.
 */
public class Base64Encoder extends BaseEncoder {

    /**
     * Package-private so that Base64Decoder builds its lookup from this same table.
     */
    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int bytesPerAtom() {
        return 3;
    }

    @Override
    protected int bytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream outStream, byte[] data, int offset, int size) throws IOException {
        // & 0xff makes each signed byte unsigned before shifting. Missing bytes of a short last
        // atom count as 0, and their characters become '='.
        int b0 = data[offset] & 0xff;
        int b1 = size > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = size > 2 ? data[offset + 2] & 0xff : 0;
        outStream.write(ALPHABET[b0 >>> 2]);
        outStream.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
        // One byte 'M' (77) gives 19 and 16, so "TQ", then "==" for the two missing bytes.
        outStream.write(size > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
        outStream.write(size > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
