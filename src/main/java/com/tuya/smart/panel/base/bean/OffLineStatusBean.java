/*
 * One element of the list that getOffLineWarnStatus answers with; enabled stays false until set.
 */
package com.tuya.smart.panel.base.bean;

/** The cloud's offline reminder setting of a device: whether it is on. */
public class OffLineStatusBean {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
