package com.magiccloud.systemlibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for magiccloud systemlibrary's ToastUtils (com.magiccloud.systemlibrary.util), not
 * served here: shows real android.widget.Toast messages on the main thread. The gravity and text
 * size set once (MyApplication) apply to every later toast: with a text size set, the text is
 * shown in a TextView of that size (pixels) on a grey, half-transparent rounded background.
 */
public final class ToastUtils {

    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int textSizePx = -1;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /** Text size in pixels for later toasts. */
    public static void setTextSize(int px) {
        textSizePx = px;
    }

    public static void showShort(String text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void showLong(String text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /** Same as {@link #showShort(String)}. */
    public static void show(String text) {
        showShort(text);
    }

    /** Shows the given view as a short toast. */
    public static void showCustomView(final View view) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(Utils.getApp());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                showWithGravity(toast);
            }
        });
    }

    private static void showText(final String text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = Utils.getApp();
                Toast toast = Toast.makeText(context, text, duration);
                if (textSizePx > 0) {
                    toast.setView(textView(context, text));
                }
                showWithGravity(toast);
            }
        });
    }

    private static TextView textView(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        tv.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(8 * density);
        tv.setBackground(bg);
        return tv;
    }

    private static void showWithGravity(Toast toast) {
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
