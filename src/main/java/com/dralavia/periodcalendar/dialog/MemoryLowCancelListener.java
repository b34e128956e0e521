/*
 * When the memory-low dialog is cancelled, this clears the shared dialogShowing flag and finishes
 * the activity, the same as the OK button does.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppConfig;

final class MemoryLowCancelListener implements DialogInterface.OnCancelListener {

    final MemoryLowDialog owner;
    private final Activity activity;

    MemoryLowCancelListener(MemoryLowDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AppConfig.getInstance().dialogShowing = false;
        // The activity is finished even though only the dialog was cancelled.
        activity.finish();
    }
}
