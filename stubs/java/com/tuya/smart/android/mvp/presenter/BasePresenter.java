package com.tuya.smart.android.mvp.presenter;

/**
 * Stand-in for the Tuya device SDK's BasePresenter (not served here): the base of a screen's
 * presenter, ended with its screen.
 */
public class BasePresenter {

    /** Ends the presenter; subclasses release what they hold. */
    public void onDestroy() {
    }
}
