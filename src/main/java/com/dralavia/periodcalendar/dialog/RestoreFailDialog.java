/*
 * Tells the user that a backup cannot be restored and offers two exits. GoToMarketListener opens
 * the store page, and ReturnToMainListener goes back to MainActivity. Both close the given
 * activity.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ovula.traking.R;

public final class RestoreFailDialog {
    public final void showRestoreFailDialog(Activity activitys) {
        final Activity activity = activitys;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.cannt_restore_tip);
        builder.setPositiveButton(R.string.update, new GoToMarketListener(this, activity));
        // No third choice exists: both buttons finish the activity.
        builder.setNegativeButton(R.string.cancel, new ReturnToMainListener(this, activity));
        builder.create();
        builder.show();
    }

}
