package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

final class PregnancyRefreshClickListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyRefreshClickListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Asks for the day the pregnancy ended.
        PregnancyActivity.showPregnancyEndDateDialog(this.activity);
    }
}
