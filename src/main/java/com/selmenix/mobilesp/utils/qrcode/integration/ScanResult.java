/*
 * Immutable holder of one scan's outcome, built by ScanIntegrator.parseActivityResult; null
 * contents marks a cancelled or unreadable scan.
 */
package com.selmenix.mobilesp.utils.qrcode.integration;

/**
 * What a scan gave: the code's text, or null when the scan was cancelled.
 */
public class ScanResult {
    private final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
