/*
 * Reports whether one bit is set in this app's ApplicationInfo.flags. It returns false below SDK
 * level 8, and when the package lookup fails after sending the exception to AnalyticsTracker.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class SdCardChecker {

    public static boolean isInstalledOnSdCard(Context context) {
        int i = Build.VERSION.SDK_INT;
        boolean flag = false;

        if (i >= 8) {

            PackageManager packagemanager = context.getPackageManager();
            try {
                flag = (0x40000 & packagemanager.getApplicationInfo(context.getPackageName(), 0).flags) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                AnalyticsTracker.trackException(context, "checkIsOnSD", e, true);
                e.printStackTrace();
            }

        }

        return flag;
    }
}
