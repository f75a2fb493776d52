package com.prinenor.mspbridgeplugin.codec;

import java.io.IOException;

/**
 * Internal Exception of the decode module
 */
public class DecodeEndException extends IOException {

}
