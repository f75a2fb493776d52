/*
 * A plain holder of host settings: build() starts an empty one, the setters chain, and the getters
 * read back what was set.
 */
package com.tuya.smart.panel.reactnative.nativehost;

/** What a panel's React Native host is built from: the bundle's UI path, debug mode, camera package. */
public class NativeHostBuilder {

    private String mUIPath;
    private boolean mDebug;
    private boolean mNeedCamera;

    /**
     * Despite its name, this returns a new unset builder: the UI path is null, and debug and
     * camera are false until set.
     */
    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }

    public NativeHostBuilder setUIPath(String uiPath) {
        mUIPath = uiPath;
        return this;
    }

    public NativeHostBuilder setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        return this;
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }
}
