package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule (the engine cannot run here): the type of a
 * JavaScript module that native code calls through {@link ReactContext#getJSModule(Class)}.
 */
public interface JavaScriptModule {
}
