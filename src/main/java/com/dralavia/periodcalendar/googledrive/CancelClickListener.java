/*
 * Dialog button handler that only closes its dialog, used as the cancel choice of the restore
 * confirmation.
 */
package com.dralavia.periodcalendar.googledrive;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final GoogleDriveFileActivity activity;

    CancelClickListener(GoogleDriveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
