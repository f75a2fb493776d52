/*
 * Parsed answer of getOffLineWarnText in PanelMoreBusiness; offlineSwitchRemind stays null until
 * set, so callers must handle null.
 */
package com.tuya.smart.panel.base.bean;

/** The cloud's warning text shown when the offline reminder is switched on. */
public class OffLineWarnText {

    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }
}
