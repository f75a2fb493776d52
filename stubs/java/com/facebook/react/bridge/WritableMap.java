package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap (the engine cannot run here): a map native code fills to
 * hand to JavaScript, readable back as RN's ReadableMap side reads it.
 */
public interface WritableMap {

    void putBoolean(String key, boolean value);

    /** The value put under key; throws when there is none, as RN does. */
    boolean getBoolean(String key);
}
