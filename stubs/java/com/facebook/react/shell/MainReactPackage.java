package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for React Native's MainReactPackage (the engine cannot run here): the core modules and
 * views, as one package the instance manager is given.
 */
public class MainReactPackage implements ReactPackage {
}
