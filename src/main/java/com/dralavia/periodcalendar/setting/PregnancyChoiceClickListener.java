/*
 * Saves the picked pregnancy option, refreshes the activity's items, then closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class PregnancyChoiceClickListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyChoiceClickListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stored as the zero-based index the dialog reports, with no shift.
        AppSettings.setPregnancyChoice(this.activity, i);
        this.activity.refreshItems();
        dialogInterface.dismiss();
    }
}
