package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tuya device SDK's ModuleApp (its micro-app framework cannot be had here): a
 * module that opens the routes it owns and hears the framework's events.
 */
public abstract class ModuleApp {

    /** Opens the screen of the uri with the bundle's extras; requestCode > 0 asks for a result. */
    public abstract void route(Context context, String uri, Bundle bundle, int requestCode);

    public abstract void invokeEvent(String eventName, Bundle eventData);
}
