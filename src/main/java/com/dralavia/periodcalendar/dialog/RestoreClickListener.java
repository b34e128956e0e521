/*
 * Handles the restore button on the first-run dialog. It logs an analytics event, opens
 * BackupActivity with type 1 for a result and closes the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.setting.BackupActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class RestoreClickListener implements View.OnClickListener {

    final NewUserDialog owner;
    private final MainActivity activity;
    private final AlertDialog dialog;

    RestoreClickListener(NewUserDialog owner, MainActivity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            AnalyticsTracker.trackSecondaryEvent(activity,
                    activity.pageName, "新用户对话框", "恢复数据");
            Intent intent = new Intent(activity, BackupActivity.class);
            // Passes type 1 as the extra and 1 as the request code, so the result comes back to
            // MainActivity.onActivityResult under code 1.
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 1);
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
