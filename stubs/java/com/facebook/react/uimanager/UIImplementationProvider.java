package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's UIImplementationProvider (the engine cannot run here): makes the
 * native view hierarchy manager. Only its type is used.
 */
public class UIImplementationProvider {
}
