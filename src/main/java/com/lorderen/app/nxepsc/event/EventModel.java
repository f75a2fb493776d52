/*
 * Holds classes only: subscribers pick an event by its class, so each class stands for one kind of
 * message.
 */
package com.lorderen.app.nxepsc.event;

/**
 * Events posted on the EventBus between screens.
 */
public class EventModel {
    /** Closes the login screen once the user is logged in. */
    public static class CloseLoginEvent {}

    /** The address picked on AddressSelectActivity, as a JSON string in title. */
    public static class AddressSelectEvent {
        public String title;
    }
}
