/*
 * Single-callback listener; implementers receive each GeneralEventModel delivered to them.
 */
package com.tuya.smart.panel.base.event;

/** Hears general events on the device SDK's event bus. */
public interface IGeneralEvent {

    void onEvent(GeneralEventModel model);
}
