/*
 * A dialog row handler that applies its own option on the length screen and then closes the dialog
 * it came from.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;

final class LengthAltOptionClickListener implements View.OnClickListener {
    final LengthActivity activity;
    /**
     * Fixed at construction, so this listener always reports the same option to selectOption.
     */
    private final int position;
    private final AlertDialog dialog;

    LengthAltOptionClickListener(LengthActivity lengthActivity, int position,
                                 AlertDialog alertDialog) {
        this.activity = lengthActivity;
        this.position = position;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The selection is applied before dismissing, so the activity already holds the choice
        // when the dialog closes.
        this.activity.selectOption(this.position);
        this.dialog.dismiss();
    }
}
