/*
 * IOException subtype that carries only a message string.
 */
package com.prinenor.mspbridgeplugin.codec;

import java.io.IOException;

public class CodecException extends IOException {
    public CodecException(String errorMessage)
    {
        super(errorMessage);
    }

}
