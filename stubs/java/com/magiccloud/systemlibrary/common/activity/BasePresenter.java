package com.magiccloud.systemlibrary.common.activity;

/**
 * Stand-in for magiccloud systemlibrary's BasePresenter (not served): the presenter type that
 * CommonActivity.createPresenter returns. The app's screens use no presenter.
 */
public interface BasePresenter {
}
