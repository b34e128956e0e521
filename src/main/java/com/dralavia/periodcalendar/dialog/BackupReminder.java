/*
 * Decides whether the app should prompt for a backup and shows that prompt. showBackupReminder
 * compares the time since the stored last backup with a 7-day or 30-day interval, chosen by its
 * count argument. The AlertDialog offers two buttons: BackupNowListener opens the backup screen
 * and BackupDismissListener closes the dialog. Both stamp a new backup time, which the next call
 * here reads.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

public final class BackupReminder {
    // Types 0 and 2 remind weekly, types 1 and 3 remind every 30 days.
    public final void showBackupReminder(Activity activity, int app_open_count) {
        long last_backup_time = AppSettings.getLastBackupTime(activity);
        switch (app_open_count) {
            case 0:
                // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days.
                if (System.currentTimeMillis() - last_backup_time >= 604800000) {
                    showBackupDialog(activity, 0);
                    return;
                }
                return;
            case 1:
                // 2592000000 ms is 30 days. It needs the L suffix because it exceeds the int
                // maximum of 2147483647.
                if (System.currentTimeMillis() - last_backup_time >= 2592000000L) {
                    showBackupDialog(activity, 1);
                    return;
                }
                return;
            case 2:
                if (System.currentTimeMillis() - last_backup_time >= 604800000) {
                    showBackupDialog(activity, 0);
                    return;
                }
                return;
            case 3:
                if (System.currentTimeMillis() - last_backup_time >= 2592000000L) {
                    showBackupDialog(activity, 1);
                    return;
                }
                return;
            // Any count outside 0 to 3 never shows a reminder.
            default:
                return;
        }
    }

    private void showBackupDialog(Activity activity, int backup_type) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // backup_type indexes this array, with 0 for the weekly tip and 1 for the monthly one.
            // These are the only two values showBackupReminder passes.
            String[] tips = new String[]{activity.getResources().getString(R.string.backup_weekly_tip), activity.getResources().getString(R.string.backup_monthly_tip)};
            builder.setTitle(R.string.tip);
            builder.setMessage(tips[backup_type]);
            builder.setPositiveButton(R.string.backup, new BackupNowListener(this, activity));
            builder.setNegativeButton(R.string.cancel, new BackupDismissListener(this, activity));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

}
