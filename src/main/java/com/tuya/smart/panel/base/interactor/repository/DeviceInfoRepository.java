/*
 * Upload contract that takes a local File; the outcome comes back only through the callback, and
 * onUploadFailure carries no reason.
 */
package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

/** A device's information in the cloud: its image. */
public interface DeviceInfoRepository {

    void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback uploadDeviceImgCallback);

    interface UploadDeviceImgCallback {
        /** result: the cloud's answer, the device's new image. */
        void onUploadSuccess(String result);

        void onUploadFailure();
    }
}
