/*
 * Parsed answer of getIsSupportOffLine in PanelMoreBusiness; the flag stays false until the parser
 * or a caller sets it.
 */
package com.tuya.smart.panel.base.bean;

/** The cloud's answer whether a device supports the offline reminder. */
public class IsSupportOffLineBean {

    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }
}
