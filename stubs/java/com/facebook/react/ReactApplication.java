package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (the engine runs native libraries and cannot run
 * here): an Application that hands out the React Native host of its activities.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
