/*
 * Handles the cancel button of RestoreFailDialog. It starts MainActivity, finishes the current
 * activity, and closes the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.MainActivity;

final class ReturnToMainListener implements DialogInterface.OnClickListener {
    final RestoreFailDialog owner;
    private final Activity activity;

    ReturnToMainListener(RestoreFailDialog owner, Activity activitys) {
        this.owner = owner;
        this.activity = activitys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        // MainActivity is started before finish(), so the task is never left without a screen
        // between the two calls.
        this.activity.startActivity(intent);
        this.activity.finish();
        dialog.dismiss();
    }
}
