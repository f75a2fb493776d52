package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Stand-in for the Umeng common SDK's UMUtils (com.umeng.commonsdk.utils), which comes with
 * UMConfigure and its cloud: tells whether the calling process is the app's main process (its name
 * equals the package name).
 */
public class UMUtils {

    private UMUtils() {
    }

    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(processName(context));
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
