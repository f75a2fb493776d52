package com.bigkoo.pickerview.f;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.d.e_2;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view) under its
 * obfuscated name (com.bigkoo.pickerview.f.b), not served here: c() = show. The date is picked in
 * Android's {@link DatePickerDialog}, limited to the builder's range (a date outside it is taken
 * as the range's nearest end) and starting at its date (or now); the app picks year, month and
 * day only. The submit button hands the chosen date to the listener's a(date, view), with no
 * clicked view (as show() without a view does). The picker then starts at the date chosen last.
 */
public class b_2 {

    private final Context context;
    private final e_2 listener;
    private final String cancelText;
    private final String submitText;
    private final Integer cancelColor;
    private final Integer submitColor;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date;

    /** Made by the builder's a() (build) with its settings; null ones take the defaults. */
    public b_2(Context context, e_2 listener, String cancelText, Integer cancelColor, String submitText,
               Integer submitColor, Calendar startDate, Calendar endDate, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.submitText = submitText;
        this.submitColor = submitColor;
        this.startDate = startDate;
        this.endDate = endDate;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    /** show. */
    public void c() {
        final Calendar chosen = (Calendar) date.clone();
        final DatePickerDialog dialog = new DatePickerDialog(context, null,
                chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text(submitText, android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only year, month and day come from the dialog, so the time of day stays
                        // that of the earlier date; Android-PickerView's wheels can also pick
                        // hours, minutes and seconds.
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        submit(chosen);
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text(cancelText, android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
        dialog.show();
        colour(dialog);
    }

    private void submit(Calendar chosen) {
        if (startDate != null && chosen.before(startDate)) {
            chosen.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && chosen.after(endDate)) {
            chosen.setTimeInMillis(endDate.getTimeInMillis());
        }
        date.setTimeInMillis(chosen.getTimeInMillis());
        if (listener != null) {
            listener.a(chosen.getTime(), null);
        }
    }

    private CharSequence text(String text, int fallback) {
        return text != null ? text : context.getText(fallback);
    }

    private void colour(AlertDialog dialog) {
        if (submitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        }
        if (cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
