package com.prinenor.mspbridgeplugin.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Decoder基类
 */
public abstract class BaseDecoder {
	/** 每个字符块需要的字节数目 */
    protected abstract int bytesPerAtom();
    
    /** 每一行的字节数目 */
    protected abstract int bytesPerLine();

    /**
     * Called before decoding starts. By default this method does nothing.
     */
    protected void decodeBufferPrefix(PushbackInputStream ps, OutputStream dec) {
    }

    /**
     * Whereas 'decodeBufferPrefix' is called before decoding,
     * 'decodeBufferSuffix' is called after decoding. By default this
     * method does nothing.
     */
    protected void decodeBufferSuffix(PushbackInputStream ps, OutputStream dec) {
    }

    /**
     * Called before each line is decoded; returns the number of bytes
     * to decode in the line. Defaults to bytesPerLine().
     */
    protected int decodeLinePrefix(PushbackInputStream ps, OutputStream dec) {
    	return bytesPerLine();
    }

    /**
     * Called after each line is decoded. By default, no action is taken
     * at the end of a line.
     */
    protected void decodeLineSuffix(PushbackInputStream ps, OutputStream dec) {
    }
    
    /**
     * Read up to numBytes bytes into buf starting at offset. Returns the
     * number of bytes read, or -1 if the stream ended before any byte.
     */
    protected int readBytes(InputStream ps, byte buf[], int offset, int numBytes) throws IOException {
    	// Stops at end of stream. Returns -1 only when nothing was read, otherwise the count, so a
    	// short last chunk is still reported.
    	for(int i = 0; i < numBytes; i++){
    		int ch = ps.read();
    		if (ch == -1){
    			return (i == 0) ? -1 : i;
    		} else {
    			buf[i + offset] = (byte) ch;
    		}
    	}
    	return numBytes;
    }

    /**
     * Decode one atom's worth of data. By default this ends decoding
     * by throwing DecodeEndException.
     */
    protected void decodeAtom(PushbackInputStream in, OutputStream out, int atomLength) throws IOException {
    	// With this default, decoding ends at the first atom; subclasses must override it to
    	// decode anything.
    	throw new DecodeEndException();
    }

    /**
     * Decode the buffer until a DecodeEndException ends it.
     * @throws IOException 
     *              An I/O exception can occur while reading the input
     *              buffer or writing to the output stream.
     */
    public void decodeBuffer(InputStream inData, OutputStream outData) throws IOException{
        // Read off the PushbackStream.
        PushbackInputStream  ps = new PushbackInputStream(inData);
        
        // Order: prefix hook once, then lines until DecodeEndException, then suffix hook. Any
        // other IOException propagates and skips the suffix.
        decodeBufferPrefix(ps, outData);
        
        try {
            for (;;) {
            	int inRemaining = decodeLinePrefix(ps, outData);
            
            	int j;
            	// Full atoms are decoded while more than one atom remains, so the last one can be
            	// partial. With 4-byte atoms and inRemaining 10, the loop decodes two and leaves j
            	// = 8, so a 2-byte atom follows; with 72, the loop decodes 17 and a full 18th
            	// follows.
            	for (j = 0; (j + bytesPerAtom()) < inRemaining; j += bytesPerAtom()) {
            		decodeAtom(ps, outData, bytesPerAtom());
            	}
            	
            	if ((j + bytesPerAtom()) == inRemaining) {
            		decodeAtom(ps, outData, bytesPerAtom());
            	} else {
            		decodeAtom(ps, outData, inRemaining - j);
            	}
            	
            	decodeLineSuffix(ps, outData);
            }
        } catch (DecodeEndException e) { }

        decodeBufferSuffix(ps, outData);
    }

    /**
     * Decode a string into an array of bytes.
     * @param s The string to decode
     * @throws IOException
     *              An I/O exception can occur while reading the input
     *              buffer or writing to the output stream.
     */
    public byte[] decode(String s) throws IOException {
    	// Each char keeps only its low 8 bits; Base64 text is ASCII, so nothing is lost for valid
    	// input.
    	byte[] objectBuf = new byte[s.length()];
    	s.getBytes(0, s.length(), objectBuf, 0);
    	
    	InputStream ps = new ByteArrayInputStream(objectBuf);
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        this.decodeBuffer(ps, outStr);
        return outStr.toByteArray();
    }
}
