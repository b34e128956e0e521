package com.dralavia.periodcalendar.dialog;

import android.view.View;

/**
 * Closes the dialog without saving; dismiss also clears the activity's dialogShowing flag.
 */
final class CloseClickListener implements View.OnClickListener {
    final PeriodEditDialog dialog;

    CloseClickListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
