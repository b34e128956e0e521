/*
 * Shows a tip dialog that puts the error code into the phone_memery_low message. Both the OK
 * button and cancelling clear dialogShowing and finish the activity.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class MemoryLowDialog {

    /**
     * Returns true once the dialog has been shown. If building or showing it throws, it reports
     * the exception through AnalyticsTracker and returns false.
     */
    public final boolean showMemoryLowDialog(Activity activity, String errorCode) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(activity.getString(R.string.tip));
            alertDialogBuilder.setMessage(activity
                    .getString(R.string.phone_memery_low, errorCode));

            alertDialogBuilder.setPositiveButton(R.string.ok, new MemoryLowOkListener(this, activity));
            alertDialogBuilder.setOnCancelListener(new MemoryLowCancelListener(this, activity));
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } catch (Exception e) {
            AnalyticsTracker.trackException(activity, "MemeryLowDialog", e, false);
            e.printStackTrace();
            return false;
        }

        return true;

    }
}
