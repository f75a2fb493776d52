package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager (the engine runs native libraries and cannot
 * run here). It runs no JavaScript: it keeps what it is given (packages, bundle, module path) and the host's
 * lifecycle state. The first root view started on it makes its React context on the main looper,
 * as the real one does in the background, then tells the listeners and the root views.
 */
public class ReactInstanceManager {

    /** Told when the React context of the instance is made. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final String mJSMainModulePath;
    private final boolean mUseDeveloperSupport;
    private final NativeModuleCallExceptionHandler mExceptionHandler;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;
    private ReactContext mCurrentReactContext;
    private boolean mCreatingContext;
    private boolean mDestroyed;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mApplication = builder.application;
        mJSMainModulePath = builder.jsMainModulePath;
        mUseDeveloperSupport = builder.useDeveloperSupport;
        mExceptionHandler = builder.nativeModuleCallExceptionHandler;
        mPackages = Collections.unmodifiableList(new ArrayList<>(builder.packages));
        mJSBundleFile = builder.jsBundleFile;
        mLifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    /** The React context, or null until it is made. */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        if (mCurrentReactContext != null) {
            rootView.onAppStarted();
        } else if (!mCreatingContext) {
            mCreatingContext = true;
            mMain.post(this::contextMade);
        }
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    private void contextMade() {
        if (mDestroyed) {
            return;
        }
        mCurrentReactContext = new ReactContext(mApplication);
        if (mLifecycleState == LifecycleState.RESUMED) {
            mCurrentReactContext.onHostResume(mCurrentActivity);
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
            listener.onReactContextInitialized(mCurrentReactContext);
        }
        for (ReactRootView rootView : new ArrayList<>(mAttachedRootViews)) {
            rootView.onAppStarted();
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the state moves to BEFORE_RESUME, and the context is not told of the pause; the library
     * calls the context's onHostPause when leaving the resumed state.
     */
    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    /** The activity the app ran in is gone. */
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /**
     * Drops the context without telling it anything; the library's destroy calls the context's
     * destroy.
     */
    public void destroy() {
        mDestroyed = true;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
        mCurrentReactContext = null;
        mAttachedRootViews.clear();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    /** The bundle file path, or "assets://" and the asset name. */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public boolean getDevSupportEnabled() {
        return mUseDeveloperSupport;
    }

    public NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return mExceptionHandler;
    }
}
