/*
 * Callback-style use case: each method takes a device id and reports asynchronously through its
 * own listener instead of returning a value. An update failure carries the state the reminder is
 * left in.
 */
package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

/**
 * The offline reminder of a device: whether the device supports it, whether it is on, and
 * switching it on or off.
 */
public interface OffLineInteractor {

    void updateOfflineStatus(String devId, boolean enable, UpdateOfflineStatusListener updateOffLineStatusListener);

    void getOffLineStatus(String devId, OffLineStatusCallback offLineStatusCallback);

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback isSupportOffLineCallback);

    /**
     * A success brings the new state and the warning text together in one UpdateOffLineBean.
     */
    interface UpdateOfflineStatusListener {
        void onUpdateSuccess(UpdateOffLineBean updateOffLineBean);

        /** status: the reminder's state after the failed switch. */
        void onUpdateFailure(boolean status);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean isOffLine);
    }

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }
}
