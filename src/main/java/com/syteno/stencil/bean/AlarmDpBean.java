/*
 * Option model for one data point of a timer. rangeValues and showValues are parallel lists: index
 * i in one matches index i in the other, and selectedIndex points into both. setValue maps a raw
 * value to its index. The lists are held as passed, not copied, and serializing needs their
 * elements to be serializable.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A data point a timer can set: its id, the values it can take (rangeValues) with the text shown
 * for each (showValues), its default value, and the index of the value selected for the timer.
 */
public class AlarmDpBean implements Serializable {

    private final String dpId;
    private final List<Object> rangeValues;
    private final List<String> showValues;
    private final Object defaultValue;
    /**
     * Starts at 0, so the first range value counts as selected until a setter runs.
     */
    private int selectedIndex;

    public AlarmDpBean(String dpId, List<Object> rangeValues, List<String> showValues, Object defaultValue) {
        this.dpId = dpId;
        this.rangeValues = rangeValues;
        this.showValues = showValues;
        this.defaultValue = defaultValue;
    }

    public String getDpId() {
        return dpId;
    }

    public List<Object> getRangeValues() {
        return rangeValues;
    }

    public List<String> getShowValues() {
        return showValues;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** Selects the value; a value out of the range leaves the selection as it was. */
    public void setValue(Object value) {
        // indexOf compares with equals, so types must match. With rangeValues [true, false],
        // setValue(false) selects index 1, while an Integer 1 never matches a Long 1.
        int index = rangeValues.indexOf(value);
        if (index >= 0) {
            selectedIndex = index;
        }
    }
}
