package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: a dialog showing the
 * caller's layout. On the first show() the layout is inflated, handed to
 * {@link OnBindView#onBind} and put in an Android {@link Dialog}; later shows reuse that view.
 */
public class CustomDialog extends BaseDialog {

    public enum ALIGN {
        DEFAULT(Gravity.CENTER);

        final int gravity;

        ALIGN(int gravity) {
            this.gravity = gravity;
        }
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutResId;
    private final OnBindView onBindView;
    private ALIGN align = ALIGN.DEFAULT;

    private CustomDialog(Activity context, int layoutResId, OnBindView onBindView) {
        super(context);
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(Activity context, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(context, layoutResId, onBindView);
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        updateCancelable(cancelable);
        return this;
    }

    public void show() {
        showDialog();
    }

    @Override
    protected Dialog createDialog() {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        Dialog custom = new Dialog(context);
        custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom.setContentView(view);
        custom.getWindow().setGravity(align.gravity);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return custom;
    }
}
