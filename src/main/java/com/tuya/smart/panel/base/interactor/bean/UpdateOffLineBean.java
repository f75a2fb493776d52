/*
 * Plain result bean, with status false and warnText null until set;
 * OfflineStatusRepository.setOfflineStatus wraps it in a Response, and onUpdateSuccess receives
 * it.
 */
package com.tuya.smart.panel.base.interactor.bean;

/** The result of switching the offline reminder: its new state, and the warning text shown when it is on. */
public class UpdateOffLineBean {

    private boolean status;
    private String warnText;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}
