/*
 * Holds fixed logging limits as static fields; only the entry maximum, 50, has a getter.
 */
package com.prinenor.mspcore.logging;

public class LogLimits {

    private static int maxEntries = 50;

    private static int retryCount = 2;

    private static int maxFiles = 50;

    private static int backoffSeconds = 2;
    public static int getMaxEntries() {
        return maxEntries;
    }

}
