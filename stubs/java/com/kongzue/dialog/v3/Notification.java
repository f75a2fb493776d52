/*
 * The banner's look is fixed in code: a white background, black bold title and dark grey message,
 * with no regard to DialogSettings.style or theme. Kongzue v3 styles its Notification by those
 * settings. The banner also always closes itself after SHOW_MILLIS, a fixed 3000 ms.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: an in-app banner at the
 * top of the screen (icon, title, message) in an Android {@link Dialog} that does not dim the
 * screen or hold touches outside it. Tapping it runs the click listener and closes it; it closes
 * itself after {@link #SHOW_MILLIS}; the dismiss listener runs once it is gone.
 */
public class Notification extends BaseDialog {

    static final long SHOW_MILLIS = 3000;

    private final String title;
    private final String message;
    private final int iconResId;
    private OnNotificationClickListener onNotificationClickListener;
    private OnDismissListener onDismissListener;

    private Notification(Activity context, String title, String message, int iconResId) {
        super(context);
        this.title = title;
        this.message = message;
        this.iconResId = iconResId;
    }

    public static Notification show(Activity context, String title, String message, int iconResId) {
        final Notification notification = new Notification(context, title, message, iconResId);
        notification.showDialog();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notification.doDismiss();
            }
        }, SHOW_MILLIS);
        return notification;
    }

    public Notification setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.onNotificationClickListener = listener;
        return this;
    }

    public Notification setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    protected void onDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    protected Dialog createDialog() {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(padding, padding, padding, padding);
        banner.setBackgroundColor(Color.WHITE);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        banner.addView(icon, new LinearLayout.LayoutParams(padding * 3, padding * 3));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        texts.addView(messageView);
        banner.addView(texts);

        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNotificationClickListener != null) {
                    onNotificationClickListener.onClick();
                }
                doDismiss();
            }
        });

        Dialog notification = new Dialog(context);
        notification.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notification.setContentView(banner);
        Window window = notification.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return notification;
    }
}
