package com.facebook.react.common;

/**
 * Stand-in for React Native's LifecycleState (the engine cannot run here): where the host activity
 * of the instance manager is in its life.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
