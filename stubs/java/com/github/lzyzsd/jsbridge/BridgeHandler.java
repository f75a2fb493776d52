package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's BridgeHandler (a JitPack library, not served here): a native
 * handler the page calls by name; it answers through the given {@link CallBackFunction}.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
