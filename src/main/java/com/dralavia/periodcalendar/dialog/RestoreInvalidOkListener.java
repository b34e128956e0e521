/*
 * Button handler that calls CloudRestoreHelper.goToAdActivity with the stored activity and then
 * dismisses. It pairs with RestoreInvalidCancelListener, which does the same on cancel.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.MainActivity;

final class RestoreInvalidOkListener implements DialogInterface.OnClickListener {
    RestoreInvalidOkListener(CloudRestoreHelper $owner, MainActivity $activity) {
        owner = $owner;
        activity = $activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        CloudRestoreHelper.goToAdActivity(activity);
        dialog.dismiss();
    }

    final CloudRestoreHelper owner;
    private final MainActivity activity;
}
