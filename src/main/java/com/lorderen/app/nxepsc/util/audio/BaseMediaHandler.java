/*
 * Base for handlers that take a Payload through attach; onReset does nothing unless a subclass
 * overrides it.
 */
package com.lorderen.app.nxepsc.util.audio;

public abstract class BaseMediaHandler {
    abstract void attach(Payload payload);

    void onReset() {
    }
}
