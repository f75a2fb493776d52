/*
 * Resizes an activity's first content child so that it fits above the soft keyboard. A
 * global-layout listener records the child's height on the first pass. On every pass it then
 * compares the window's visible height with the root view's height and sets the child's height
 * either to the visible area or back to the recorded height. The listener holds the instance, so
 * one call to assistActivity is enough; it must come after the content view is set, because the
 * constructor reads the first child of android.R.id.content.
 */
package com.lorderen.app.web.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出或收起时调整内容视图的高度
 */
public class SoftKeyboardAdjuster {
    private Activity activity;
    private View contentView;
    private int originalHeight;
    private boolean firstLayout = true;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Starts at 0, so the first layout pass always runs the adjustment.
     */
    private int lastVisibleHeight;
    private int statusBarHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    private SoftKeyboardAdjuster(Activity activity) {
        // getDimensionPixelSize throws if the status bar dimension is not found, because
        // getIdentifier then returns 0.
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        this.activity = activity;
        FrameLayout content = (FrameLayout) this.activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        // Assigned after the listener is registered; this works because the listener runs only on
        // a later layout pass.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int currentVisibleHeight = getVisibleHeight();
        // Skipping unchanged heights also stops requestLayout below from looping, since each
        // relayout fires this listener again.
        if (currentVisibleHeight != lastVisibleHeight) {
            int displayHeight = contentView.getRootView().getHeight();
            int heightDiff = displayHeight - currentVisibleHeight;

            // 高度差超过屏幕的四分之一时视为软键盘弹出
            if (heightDiff > (displayHeight / 4)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // From API 19 the status bar height is added back, for example 1920 − 920 + 72
                    // = 1072.
                    contentLayoutParams.height = displayHeight - heightDiff + statusBarHeight;
                } else {
                    contentLayoutParams.height = displayHeight - heightDiff;
                }
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();

            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }
}
