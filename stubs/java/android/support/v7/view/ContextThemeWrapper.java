/*
 * Appcompat's ContextThemeWrapper extends ContextWrapper; this one extends the platform's.
 */
package android.support.v7.view;

import android.content.Context;

/**
 * Stand-in for the old support library's ContextThemeWrapper (appcompat-v7), which cannot join
 * this androidx build (its resources clash with androidx appcompat's). JiaoZiVideoPlayer only
 * tests whether its context is one and then unwraps it.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
