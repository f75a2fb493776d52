package com.facebook.react;

import android.app.Application;

import com.facebook.h.a.a_2;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManagerBuilder (the engine cannot run here), under the
 * names the obfuscated build gives some members: c(String) sets the JS main module path, a(boolean)
 * developer support, b(String) the bundle file, a(String) the bundle asset name, a() builds.
 */
public class ReactInstanceManagerBuilder {

    Application application;
    String jsMainModulePath;
    boolean useDeveloperSupport;
    LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
    NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler;
    final List<ReactPackage> packages = new ArrayList<>();
    String jsBundleFile;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder c(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder a(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setRedBoxHandler(RedBoxHandler handler) {
        return this;
    }

    public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(JavaScriptExecutorFactory factory) {
        return this;
    }

    public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        this.initialLifecycleState = state;
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        this.nativeModuleCallExceptionHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /** The bundle read from this file path. */
    public ReactInstanceManagerBuilder b(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    /** The bundle read from the app's assets under this name. */
    public ReactInstanceManagerBuilder a(String bundleAssetName) {
        this.jsBundleFile = "assets://" + bundleAssetName;
        return this;
    }

    public ReactInstanceManager a() {
        a_2.b(application);
        return new ReactInstanceManager(this);
    }
}
