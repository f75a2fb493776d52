/*
 * One-call helper that picks at run time, by SDK level, how a file is exposed as a Uri.
 */
package com.lorderen.app.web.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris of the app's files that other apps (camera, crop) may read and write: through the app's
 * FileProvider ({@code <package>.fileprovider}) from Android 7, plain file Uris before.
 */
public class FileProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared for this package, or FileProvider
            // throws IllegalArgumentException. The file must also lie under a path that provider
            // shares.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
