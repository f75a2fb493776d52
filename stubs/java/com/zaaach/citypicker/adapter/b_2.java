package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.b.a_2;

/**
 * Stand-in for CityPicker's OnPickListener (adapter.OnPickListener, obfuscated adapter.b_2):
 * a(int, City) is onPick, a() onCancel, b() onLocate (the located-city row tapped while no city is
 * located).
 */
public interface b_2 {
    /** onPick */
    void a(int position, a_2 data);

    /** onCancel */
    void a();

    /** onLocate */
    void b();
}
