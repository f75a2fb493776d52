package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModuleCallExceptionHandler (the engine cannot run here): told
 * of an exception a native module call throws.
 */
public interface NativeModuleCallExceptionHandler {

    void handleException(Exception e);
}
