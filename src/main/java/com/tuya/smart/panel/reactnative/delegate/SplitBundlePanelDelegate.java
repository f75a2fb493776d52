/*
 * Panel delegate that adds nothing to BasePanelReactDelegate except logging an error-level message
 * whenever one is constructed.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate {
    public SplitBundlePanelDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        L.e(SplitBundlePanelDelegate.class.getSimpleName(), "Outside is Not implement");
    }
}
