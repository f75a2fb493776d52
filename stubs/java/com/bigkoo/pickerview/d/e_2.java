package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener) under
 * its obfuscated name (com.bigkoo.pickerview.d.e), not served here: a(date, v) = onTimeSelect,
 * called with the chosen date when the picker is confirmed.
 */
public interface e_2 {

    void a(Date date, View v);
}
