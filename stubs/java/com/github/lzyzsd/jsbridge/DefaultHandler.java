package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's DefaultHandler (a JitPack library, not served here): answers a
 * page message that names no registered handler with a plain string.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
