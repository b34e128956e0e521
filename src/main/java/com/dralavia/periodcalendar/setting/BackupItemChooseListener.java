/*
 * Stores the label of the chosen dialog item in BackupActivity.selectedOption. The clicked index
 * is looked up in the array given at construction, so that array must match the dialog's item
 * order.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class BackupItemChooseListener
    implements android.content.DialogInterface.OnClickListener {

    BackupItemChooseListener(BackupActivity backupactivity, String as[]) {
        activity = backupactivity;
        items = as;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.selectedOption = items[i];
    }

    final BackupActivity activity;
    private final String items[];
}
