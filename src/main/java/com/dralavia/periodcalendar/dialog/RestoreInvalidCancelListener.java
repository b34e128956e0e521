/*
 * Cancel counterpart of RestoreInvalidOkListener. Whether the dialog is cancelled or confirmed,
 * CloudRestoreHelper.goToAdActivity runs with the stored activity before the dialog is dismissed.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.MainActivity;

final class RestoreInvalidCancelListener implements DialogInterface.OnCancelListener {
    RestoreInvalidCancelListener(CloudRestoreHelper $owner, MainActivity $activity) {
        owner = $owner;
        activity = $activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CloudRestoreHelper.goToAdActivity(activity);
        dialog.dismiss();
    }

    final CloudRestoreHelper owner;
    private final MainActivity activity;
}
