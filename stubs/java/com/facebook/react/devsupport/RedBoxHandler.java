package com.facebook.react.devsupport;

/**
 * Stand-in for React Native's RedBoxHandler (the engine cannot run here): told of the red error
 * screens of developer mode. Only its type is used.
 */
public interface RedBoxHandler {
}
