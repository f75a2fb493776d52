/*
 * Mutable record of a reconnection attempt: a retry count and its limit, an integer state code,
 * and whether the link is connected.
 */
package com.syteno.stencil.relink;

public class RelinkStatus {

    private int retryCount;
    private int maxRetries;

    /**
     * Integer code with no meaning assigned here, so whatever writes it and whatever reads it must
     * share the same mapping.
     */
    private int state;
    private boolean connected;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
