/*
 * Carries the device id of a relink event; toString prints it under the label DevRelinkEventModel.
 */
package com.syteno.stencil.relink;

public class RelinkEventModel {
    String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "DevRelinkEventModel{" +
                "id='" + deviceId + '\'' +
                '}';
    }
}
