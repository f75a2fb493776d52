package com.prinenor.mspbridgeplugin.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Encoder 基类
 */
public abstract class BaseEncoder {
    /**
     * Set by encodeBufferPrefix and used by encodeLineSuffix, so overrides of the prefix must
     * still set it.
     */
    protected PrintStream pStream;

    /** 每个字符块占用的字节数目 */
    protected abstract int bytesPerAtom();
    
    /** 每一行编码的原始字节数目 */
    protected abstract int bytesPerLine();
    
    /**
     * Read up to data.length bytes into data and return the number of
     * bytes read.
     */
    protected int readBlock(InputStream ps, byte data[]) throws IOException {
    	int i = 0;
    	// Fills data until it is full or the stream ends; returns the count, 0 at end of stream.
    	while(i < data.length){
    		int ch = ps.read();
    		if (ch == -1){
    			return i;
    		} else {
    			data[i] = (byte)ch;
    		}
    		++i;
    	}
    	return data.length;
    }
    
    /**
     * Encode the prefix for every line. By default this method does nothing.
     * @param size number of bytes in the line
     */
    protected void encodeLinePrefix(OutputStream outStream, int size) { }

    /**
     * encode the prefix for the entire buffer. 'pStream' is initialized here.
     */
    protected void encodeBufferPrefix(OutputStream outStream) {
        pStream = new PrintStream(outStream);
    }

    /**
     * encode the suffix for the entire buffer.
     */
    protected void encodeBufferSuffix(OutputStream outStream) {
    }

    /**
     * encode the suffix for every line.
     */
    protected void encodeLineSuffix(OutputStream outStream) {
        // println writes the platform line separator.
        pStream.println();
    }

    /**
     * Encode one "atom" of data.
     * @param outStream stream where encoded data is written
     * @throws IOException An I/O exception can occur while writing to the output stream.
     */
    protected abstract void encodeAtom(OutputStream outStream, byte[] data, int offset, int size) throws IOException;

    /**
     * Encode the buffer.
     * @param inData Data buffer which is to be encoded
     * @param outData Stream where encoded data has to be written
     * @throws IOException An I/O exception can occur while reading the input
     *              buffer or writing to the output stream.
     */
    public void encodeBuffer(InputStream inData, OutputStream outData) throws IOException {
        // Each line encodes bytesPerLine() raw bytes. The last atom of a short line gets the
        // remainder; e.g. 10 bytes with 3-byte atoms give atoms of 3, 3, 3 and 1.
        byte tmpBuf[] = new byte[bytesPerLine()];
        int numBytes;
        
        encodeBufferPrefix(outData);

        while (true) {
            numBytes = readBlock(inData, tmpBuf);
            if (numBytes == 0) {
                break;
            }
            encodeLinePrefix(outData, numBytes);
            for (int i = 0; i < numBytes; i += bytesPerAtom()) {
                encodeAtom(outData, tmpBuf, i, (i + bytesPerAtom()) <= numBytes ? bytesPerAtom() : numBytes - i);
            }
            // A short line ends encoding without a line suffix. Input that is an exact multiple of
            // bytesPerLine() ends with a line break, and empty input produces no lines.
            if (numBytes < bytesPerLine()) {
                break;
            } else {
                encodeLineSuffix(outData);
            }
        }
        encodeBufferSuffix(outData);
    }

    /**
     * encode an incoming byte array.
     * @param inData Data array which is to be encoded
     * @return a string of encoded data
     */
    public String encode(byte inData[]) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(inData);
        try {
            encodeBuffer(inStream, outStream);
            // ISO-8859-1 maps each byte to one char, so the encoded bytes come back unchanged. Any
            // failure is rethrown as an Error.
            return outStream.toString("8859_1");
        } catch (Exception e) {
          throw new Error("CharacterEncoder.encode internal error");
        }
    }
}
