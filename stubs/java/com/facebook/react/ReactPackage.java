package com.facebook.react;

/**
 * Stand-in for React Native's ReactPackage (the engine cannot run here): a set of native modules
 * and views handed to the instance manager. No JavaScript runs, so it has no members.
 */
public interface ReactPackage {
}
