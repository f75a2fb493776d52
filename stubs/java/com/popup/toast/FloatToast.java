package com.popup.toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the floating toast library com.popup.toast (FloatToast), not served here: a view
 * added to the screen through Android's WindowManager as an overlay window
 * (TYPE_APPLICATION_OVERLAY on API 26+, which needs the overlay permission), removed again by
 * cancel() or after the set duration.
 *
 * @param <X> the concrete toast type, returned by the setters so that calls chain
 */
public class FloatToast<X extends FloatToast<?>> {

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cancelTask = this::cancel;
    private View rootView;
    private int duration;
    private boolean showing;

    @SuppressWarnings("deprecation")
    public FloatToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
    }

    /** Inflates the layout as the toast's content. */
    public X setView(int layoutId) {
        rootView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        return self();
    }

    /** Milliseconds until the toast cancels itself once shown; 0 keeps it until cancel(). */
    public X setDuration(int durationMs) {
        duration = durationMs;
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return self();
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) rootView.findViewById(viewId)).setText(text);
        return self();
    }

    /** Listens for clicks on the toast's whole view. */
    @SuppressWarnings("unchecked")
    public <V extends View> X setOnClickListener(final OnClickListener<V> listener) {
        rootView.setOnClickListener(v -> listener.onClick(this, (V) v));
        return self();
    }

    public void show() {
        if (showing) {
            windowManager.updateViewLayout(rootView, params);
        } else {
            windowManager.addView(rootView, params);
            showing = true;
        }
        handler.removeCallbacks(cancelTask);
        if (duration > 0) {
            handler.postDelayed(cancelTask, duration);
        }
    }

    public void cancel() {
        handler.removeCallbacks(cancelTask);
        if (showing) {
            windowManager.removeView(rootView);
            showing = false;
        }
    }

    /** Starts an activity from the toast's context (as a new task when that is not an Activity). */
    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public interface OnClickListener<V extends View> {

        void onClick(FloatToast<?> toast, V view);
    }
}
