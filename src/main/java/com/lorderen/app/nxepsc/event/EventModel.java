package com.lorderen.app.nxepsc.event;

/**
 * Events posted on the EventBus between screens.
 */
public class EventModel {
    /** Closes the login screen once the user is logged in. */
    public static class CloseLoginEvent {}
}
