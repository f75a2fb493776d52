package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.b.a_2;
import com.zaaach.citypicker.b.b_2;
import com.zaaach.citypicker.b.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CityPicker (com.zaaach:citypicker 2.x, not served): the picker is a plain list dialog
 * (an AlertDialog in a DialogFragment tagged "CityPicker") whose first row is the located city and
 * whose other rows are the hot cities. Tapping a city dismisses the dialog and calls onPick; tapping
 * the located-city row while no city is located calls onLocate and shows "正在定位…" until
 * locateComplete; "取消" or back calls onCancel. There is no full city index and no search box.
 */
public class CityPicker {
    static final String TAG = "CityPicker";
    /** LocateState values: locating, located, failed. */
    static final int LOCATING = 123;
    static final int SUCCESS = 132;
    static final int FAILURE = 321;

    private final FragmentActivity activity;
    private c_2 locatedCity;
    private List<b_2> hotCities;
    private com.zaaach.citypicker.adapter.b_2 listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /** The stand-in's dialog has no animation either way. */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(c_2 location) {
        locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<b_2> data) {
        hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(com.zaaach.citypicker.adapter.b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the picker in place of one already shown by this activity. */
    public void show() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNow();
        }
        PickerDialog dialog = new PickerDialog();
        dialog.locatedCity = locatedCity;
        dialog.state = locatedCity == null ? FAILURE : SUCCESS;
        dialog.hotCities = hotCities == null ? new ArrayList<>() : new ArrayList<>(hotCities);
        dialog.listener = listener;
        dialog.showNow(fm, TAG);
    }

    /** Updates the located-city row of the picker this activity shows (nothing when none is shown). */
    public void locateComplete(c_2 location, int state) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shown instanceof PickerDialog) {
            ((PickerDialog) shown).locationChanged(location, state);
        }
    }

    /** The picker's dialog. */
    public static class PickerDialog extends DialogFragment {
        c_2 locatedCity;
        int state = FAILURE;
        List<b_2> hotCities = new ArrayList<>();
        com.zaaach.citypicker.adapter.b_2 listener;
        private ArrayAdapter<String> rows;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            rows = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rowTexts());
            ListView list = new ListView(requireContext());
            list.setAdapter(rows);
            list.setOnItemClickListener((parent, view, position, id) -> onRow(position));
            return new AlertDialog.Builder(requireContext())
                    .setTitle("选择城市")
                    .setView(list)
                    .setNegativeButton("取消", (d, which) -> {
                        if (listener != null) {
                            listener.a();
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (listener != null) {
                listener.a();
            }
        }

        private List<String> rowTexts() {
            List<String> texts = new ArrayList<>();
            if (state == SUCCESS && locatedCity != null) {
                texts.add("定位城市：" + locatedCity.b());
            } else if (state == LOCATING) {
                texts.add("正在定位…");
            } else {
                texts.add("定位失败，点击重新定位");
            }
            for (b_2 city : hotCities) {
                texts.add(city.b());
            }
            return texts;
        }

        private void onRow(int position) {
            if (position == 0 && (state != SUCCESS || locatedCity == null)) {
                if (state != LOCATING) {
                    state = LOCATING;
                    refresh();
                    if (listener != null) {
                        listener.b();
                    }
                }
                return;
            }
            a_2 city = position == 0 ? locatedCity : hotCities.get(position - 1);
            int index = position == 0 ? 0 : position - 1;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.a(index, city);
            }
        }

        void locationChanged(c_2 location, int newState) {
            locatedCity = location;
            state = newState;
            refresh();
        }

        private void refresh() {
            if (rows != null) {
                rows.clear();
                rows.addAll(rowTexts());
                rows.notifyDataSetChanged();
            }
        }
    }
}
