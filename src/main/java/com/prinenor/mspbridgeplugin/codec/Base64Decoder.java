/*
 * Decodes Base64 text for BaseDecoder, which is told 4 characters per atom and 72 per line and
 * calls decodeAtom. decodeAtom reads its own characters from the pushback stream and writes up to
 * three bytes per atom.
 */
package com.prinenor.mspbridgeplugin.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base64 (RFC 2045 alphabet): 4 characters give up to 3 bytes; line breaks and blanks are skipped,
 * '=' ends an atom, and the end of the text ends decoding.
 */
public class Base64Decoder extends BaseDecoder {

    /**
     * Reuses the encoder's table, so indexOf gives each character's 6-bit value: 'A' is 0, 'a' is
     * 26, '0' is 52 and '/' is 63.
     */
    private static final String ALPHABET = new String(Base64Encoder.ALPHABET);

    @Override
    protected int bytesPerAtom() {
        return 4;
    }

    @Override
    protected int bytesPerLine() {
        return 72;
    }

    @Override
    protected void decodeAtom(PushbackInputStream in, OutputStream out, int atomLength) throws IOException {
        // atomLength is not consulted. The loop gathers up to four non-blank characters and stops
        // early at '=' or at the end of the stream.
        int[] values = new int[4];
        int count = 0;
        while (count < 4) {
            int ch = in.read();
            if (ch == -1 || ch == '=') {
                break;
            }
            if (Character.isWhitespace(ch)) {
                continue;
            }
            int value = ALPHABET.indexOf(ch);
            if (value < 0) {
                throw new CodecException("not a Base64 character: " + (char) ch);
            }
            values[count++] = value;
        }
        // A call that meets '=' or the end before any character signals the end of the data. After
        // "QQ==", the call that reads the second '=' ends decoding, and any text after it is left
        // unread.
        if (count == 0) {
            throw new DecodeEndException();
        }
        // A single character carries only 6 bits, which is less than a byte.
        if (count == 1) {
            throw new CodecException("Base64 text ends inside a byte");
        }
        // Example "TWFu": the values 19, 22, 5 and 46 give the bytes 77, 97 and 110, that is
        // "Man".
        out.write((values[0] << 2) | (values[1] >>> 4));
        if (count > 2) {
            out.write(((values[1] << 4) | (values[2] >>> 2)) & 0xff);
        }
        if (count > 3) {
            out.write(((values[2] << 6) | values[3]) & 0xff);
        }
    }
}
