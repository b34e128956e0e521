/*
 * Sets prediction mode 4 and opens LengthActivity to edit the default cycle length, passing the
 * current value, the title texts and model 0.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

final class PeriodPredictionCycleLengthClickListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionCycleLengthClickListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.setPredictionMode(this.activity, 4);
        Intent intent = new Intent(this.activity, LengthActivity.class);
        // The current stored cycle length, read with 28 as the second argument, becomes the
        // editor's starting value.
        intent.putExtra("value", AppSettings.getCycleLength(this.activity, 28));
        intent.putExtra("title", this.activity.getString(R.string.set_default_cycle_tip));
        // Here a resource id is passed rather than a resolved string, unlike the title extra
        // above.
        intent.putExtra("top_title_id", R.string.set_default_cycle);
        // LengthActivity's length controls cap at 250 when their model is 0 and at 99 otherwise.
        intent.putExtra("model", 0);
        this.activity.startActivity(intent);
    }
}
