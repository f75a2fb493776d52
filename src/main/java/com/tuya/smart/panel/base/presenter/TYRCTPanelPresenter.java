/*
 * Subclasses must supply getLaunchOptions and may override the empty onDestroy with their own
 * cleanup.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;

/**
 * Presenter of a React Native panel as its delegate sees it: the launch options the panel's app
 * starts with, and the end of the panel.
 */
public abstract class TYRCTPanelPresenter {

    public abstract Bundle getLaunchOptions();

    public void onDestroy() {
    }
}
