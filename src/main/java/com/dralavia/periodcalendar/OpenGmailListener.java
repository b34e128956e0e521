/*
 * Click handler for a dialog. When the stored account email contains "@gmail" and the Gmail
 * package is installed, it starts an intent limited to that package. In every case it then
 * dismisses the dialog it was built with.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.PackageUtil;

/**
 * 如果账户是Gmail邮箱且已安装Gmail，打开Gmail，然后关闭对话框 <br>
 */
final class OpenGmailListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final SecurityActivity activity;

    OpenGmailListener(SecurityActivity paramSecurityActivity, AlertDialog paramAlertDialog) {
        this.activity = paramSecurityActivity;
        this.dialog = paramAlertDialog;
    }

    public final void onClick(View views) {
        // Lower-casing first makes the check match "@Gmail" as well, and getEmail must not return
        // null here.
        String str = activity.user.getEmail().toLowerCase();
        if ((str.contains("@gmail")) && (PackageUtil.isAppInstalled(activity, "com.google.android.gm"))) {
            Intent gmail = null;
            try {
                gmail = new Intent();
                gmail.setPackage("com.google.android.gm");
                activity.startActivity(gmail);
            } catch (ActivityNotFoundException err) {
                AnalyticsTracker.trackException(activity, activity.pageName, err, true);
                err.printStackTrace();
            }
        }
        this.dialog.dismiss();
    }
}
