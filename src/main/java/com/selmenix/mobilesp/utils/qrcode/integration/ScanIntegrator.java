/*
 * Caller-side scan helper. Build it on the calling activity, set the capture activity class, call
 * initiateScan, then pass that activity's onActivityResult arguments to parseActivityResult. The
 * answer returns only through the caller's onActivityResult, matched by REQUEST_CODE and read from
 * the SCAN_RESULT extra that HQRCodeActivity writes by default.
 */
package com.selmenix.mobilesp.utils.qrcode.integration;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a capture activity for a result and reads the scanned text back from it (extra
 * {@link #SCAN_RESULT}).
 */
public class ScanIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    /**
     * Must be set before initiateScan; nothing supplies a default.
     */
    private Class<?> captureActivity;

    public ScanIntegrator(Activity activity) {
        this.activity = activity;
    }

    public ScanIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public void initiateScan() {
        activity.startActivityForResult(new Intent(activity, captureActivity), REQUEST_CODE);
    }

    /** Null for another request's result; a result with null contents for a cancelled scan. */
    public static ScanResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results of the activity's other requests come back as null, so callers can try this
        // first and fall through.
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        // A RESULT_CANCELED answer or a null intent still yields a ScanResult, with null contents.
        return new ScanResult(resultCode == Activity.RESULT_OK && intent != null
                ? intent.getStringExtra(SCAN_RESULT) : null);
    }
}
