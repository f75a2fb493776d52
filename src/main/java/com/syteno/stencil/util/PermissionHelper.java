/*
 * Checks runtime permissions for one Activity. isPermissionGranted chooses a check based on the OS
 * level and the app's target SDK, and isPermissionResultGranted reads the result of a permission
 * request.
 */
package com.syteno.stencil.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionHelper {
    private Activity activity;
    public static int REQUEST_CODE = 1234;
    private final int defaultDelay = 124;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查是否已授予权限
     */
    public boolean isPermissionGranted(String permission) {
        int targetSdkVersion = 0;
        try {
            // If this lookup fails, targetSdkVersion stays 0 and the PermissionChecker branch
            // below is used.
            final PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = true;
        // Below API 23 no runtime check is made, so the permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果app的targetSDKVersion>=23则使用selfPermission判断权限
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            } else {
                // PermissionChecker also consults the app-op state, which is how a permission
                // turned off in settings shows up for apps that target below API 23.
                if (PermissionChecker.checkSelfPermission(activity, permission)
                        != PermissionChecker.PERMISSION_GRANTED) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Only the first result decides, and an empty array counts as denied.
     */
    public boolean isPermissionResultGranted(String[] permission, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        return grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
