package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Tuya UI kit's AdaptiveItemView (not served here): a settings row whose
 * subtitle shows the value chosen for it.
 */
public class AdaptiveItemView extends LinearLayout {

    private final TextView subtitle;

    public AdaptiveItemView(Context context) {
        this(context, null);
    }

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitle = new TextView(context);
        addView(subtitle);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }
}
