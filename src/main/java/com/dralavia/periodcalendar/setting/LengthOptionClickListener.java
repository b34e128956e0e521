/*
 * Applies one fixed option position on the length screen and dismisses the dialog it was chosen
 * from.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;

final class LengthOptionClickListener implements View.OnClickListener {
    final LengthActivity activity;
    /**
     * The index handed to selectOption, set once in the constructor.
     */
    private final int position;
    private final AlertDialog dialog;

    LengthOptionClickListener(LengthActivity lengthActivity, int position,
                              AlertDialog alertDialog) {
        this.activity = lengthActivity;
        this.position = position;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Records the choice before closing the dialog, in the same order as
        // LengthAltOptionClickListener.
        this.activity.selectOption(this.position);
        this.dialog.dismiss();
    }
}
