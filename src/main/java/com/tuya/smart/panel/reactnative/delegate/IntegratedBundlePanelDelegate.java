/*
 * Adds a splash screen and startup timing to the base panel delegate. loadApp shows the splash,
 * starts the app, then registers a listener that marks JS as initialized and logs bridge startup
 * time. A global layout listener waits for that mark, logs a second timing, and hides the splash
 * 150 ms later. onDestroy hides any remaining splash before the base teardown.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;

public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {


    /**
     * Set when the React context initializes and cleared by the next global layout, so the timing
     * and hide run once per initialization.
     */
    private boolean isJsInitialized = false;


    public IntegratedBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    /**
     * Set to null after hiding, so hideSplash acts at most once.
     */
    private RNSplashScreen mSplashScreen = new RNSplashScreen();

    @Override
    protected void loadApp(String appKey) {
        // Shown before super.loadApp so it covers the root view while the bundle loads.
        mSplashScreen.show(mActivity);
        super.loadApp(appKey);
        // Taken after super.loadApp returns; both logged durations count from here.
        final long startTime = System.currentTimeMillis();
        // Goes through getReactNativeHost, so this is the same instance manager the root view just
        // started with.
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                isJsInitialized = true;
                StatServiceManager.panelProfileLog(mActivity, startTime, "0", StatServiceManager.tyEvent_PANEL_BRIDGE_STARTUP_DURATION());
            }
        });

        // Stays registered for every layout pass but only acts after the context-initialized flag
        // is set.
        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isJsInitialized) {
                    isJsInitialized = false;
                    StatServiceManager.panelProfileLog(mActivity, startTime, "0", StatServiceManager.tyEvent10000201());
                    // Splash removal is delayed by 150 ms after that first layout.
                    mReactRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSplash();
                        }
                    }, 150);
                }
            }
        });


    }

    private void hideSplash() {
        if (mSplashScreen != null) {
            mSplashScreen.hide(mActivity);
            mSplashScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        // Hidden first because the base teardown may do nothing when React was never started.
        this.hideSplash();
        super.onDestroy();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Builds the same host as the base class, from the intent's UI path, debug and camera
        // flags.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(
                    MicroContext.getApplication(),
                    NativeHostBuilder
                            .build()
                            .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity))
                            .setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity)));
        }
        return mNativeHost;
    }
}
