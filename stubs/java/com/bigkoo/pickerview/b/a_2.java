package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e_2;
import com.bigkoo.pickerview.f.b_2;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder) under its
 * obfuscated name (com.bigkoo.pickerview.b.a), not served here: the settings of a
 * {@link b_2 TimePickerView}, which a() builds. The button texts and colours, the range and the
 * date are applied; the fields shown (type), labels, text size and the two wheel styles are kept.
 */
public class a_2 {

    private final Context context;
    private final e_2 listener;
    private String cancelText;
    private String submitText;
    private Integer cancelColor;
    private Integer submitColor;
    private boolean[] type;
    private String[] labels;
    private int contentTextSize;
    private boolean cyclic;
    private boolean centerLabel = true;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;

    public a_2(Context context, e_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setCancelText. */
    public a_2 b(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** setCancelColor: a colour value. */
    public a_2 b(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /** setSubmitText. */
    public a_2 a(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** setSubmitColor: a colour value. */
    public a_2 a(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /** setType: which of year, month, day, hours, minutes, seconds are picked. */
    public a_2 a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** setLabel: the units shown beside year, month, day, hours, minutes, seconds. */
    public a_2 a(String year, String month, String day, String hours, String minutes, String seconds) {
        this.labels = new String[]{year, month, day, hours, minutes, seconds};
        return this;
    }

    /** setContentTextSize (sp). */
    public a_2 c(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /** isCyclic: the wheels wrap around. */
    public a_2 a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** isCenterLabel: the labels show on the centre row only. */
    public a_2 b(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** setRangDate: the earliest and the latest date that can be picked. */
    public a_2 a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** setDate: the date shown first. */
    public a_2 a(Calendar date) {
        this.date = date;
        return this;
    }

    /** build. */
    public b_2 a() {
        // The type, labels, text size, cyclic and centre-label settings are not handed to the
        // view, so here they change nothing; in Android-PickerView they shape the wheels.
        return new b_2(context, listener, cancelText, cancelColor, submitText, submitColor,
                startDate, endDate, date);
    }
}
