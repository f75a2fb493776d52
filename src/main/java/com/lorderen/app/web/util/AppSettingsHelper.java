/*
 * Builds an application-details settings intent for this package. The NEW_TASK flag lets any
 * context, not only an activity, start it.
 */
package com.lorderen.app.web.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the user grants permissions by hand.
 */
public class AppSettingsHelper {

    public static void openAppSettings(Context context) {
        // The URI has the form package:<name>, which is the form this settings action expects.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
