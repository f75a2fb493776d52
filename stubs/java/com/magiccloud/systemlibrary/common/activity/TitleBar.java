package com.magiccloud.systemlibrary.common.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for magiccloud systemlibrary's TitleBar (not served): the bar CommonActivity puts
 * above a screen's layout, with a centred title, a left (back) button and an optional right
 * button. Sizes are in sp, colours are colour resource ids.
 */
public class TitleBar {

    private final Activity activity;
    private final FrameLayout view;
    private final TextView titleView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TitleBar(Activity activity, String title, int bgColorRes) {
        this.activity = activity;
        view = new FrameLayout(activity);
        view.setBackgroundColor(activity.getResources().getColor(bgColorRes));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleView = addText(Gravity.CENTER);
        titleView.setText(title);
        leftButton = addText(Gravity.START | Gravity.CENTER_VERTICAL);
        rightButton = addText(Gravity.END | Gravity.CENTER_VERTICAL);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        text.setPadding(padding, 0, padding, 0);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return text;
    }

    /** Immersive: the window draws under the status bar. */
    public void setImmersive(boolean immersive) {
        if (immersive) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setTitleStyle(int textSize, int colorRes) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setTextColor(activity.getResources().getColor(colorRes));
    }

    public void setLeftButton(String text, int colorRes, int textSize, int iconRes, View.OnClickListener listener) {
        setButton(leftButton, text, textSize, colorRes, listener);
        if (iconRes != 0) {
            leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    public void setRightButton(String text, int textSize, int colorRes, View.OnClickListener listener) {
        setButton(rightButton, text, textSize, colorRes, listener);
    }

    private void setButton(TextView button, String text, int textSize, int colorRes, View.OnClickListener listener) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setTextColor(activity.getResources().getColor(colorRes));
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return view;
    }
}
