package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptExecutorFactory (the engine cannot run here): makes the
 * JavaScript engine. Only its type is used; no JavaScript runs.
 */
public interface JavaScriptExecutorFactory {
}
