/*
 * Base panel screen whose React work all sits in mDelegate: subclasses create the delegate, and
 * getReactContext reads through it.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;

/** The activity of a device panel: its delegate runs the panel's React app. */
public class BasePanelReactActivity extends Activity {

    /**
     * Null until a subclass sets it, which getReactContext checks.
     */
    protected BasePanelReactDelegate mDelegate;

    /** The React context of the panel's app, or null until it runs. */
    public ReactContext getReactContext() {
        return mDelegate == null ? null : mDelegate.getReactInstanceManager().getCurrentReactContext();
    }
}
