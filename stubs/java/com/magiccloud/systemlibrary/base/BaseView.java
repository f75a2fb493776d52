package com.magiccloud.systemlibrary.base;

/**
 * Stand-in for magiccloud systemlibrary's BaseView (not served): the view side of its
 * presenter pattern. The app's fragments implement it and call none of its members.
 */
public interface BaseView {
}
