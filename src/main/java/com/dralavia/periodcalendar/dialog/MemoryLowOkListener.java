/*
 * When OK is pressed on the memory-low dialog, this clears the shared dialogShowing flag and
 * finishes the activity, the same as cancelling does.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppConfig;

final class MemoryLowOkListener implements DialogInterface.OnClickListener {

    final MemoryLowDialog owner;
    private final Activity activity;

    MemoryLowOkListener(MemoryLowDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppConfig.getInstance().dialogShowing = false;
        // Finishing here closes the whole activity, not just the dialog.
        activity.finish();
    }
}
