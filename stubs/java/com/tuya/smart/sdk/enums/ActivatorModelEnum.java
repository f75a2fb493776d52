package com.tuya.smart.sdk.enums;

/** Stand-in for the Tuya device SDK's ActivatorModelEnum: how a Wi-Fi device is paired. */
public enum ActivatorModelEnum {
    /** EZ ("quick connect"): the phone broadcasts the network to the device. */
    TY_EZ,
    /** AP: the phone joins the device's own hotspot and hands it the network. */
    TY_AP
}
