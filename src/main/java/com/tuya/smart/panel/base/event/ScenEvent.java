/*
 * Carries one public field, which stays false until the sender sets it.
 */
package com.tuya.smart.panel.base.event;

/** Tells an open panel whether a scene was created. */
public class ScenEvent {

    public boolean status;
}
