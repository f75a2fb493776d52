package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's CallBackFunction (a JitPack library, not served here): carries
 * one answer across the bridge, from a native handler to the page or from the page to a native caller.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
