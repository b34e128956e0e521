/*
 * Opens the enlarged BMI screen on click, handing it the BMI currently shown by the weight
 * activity's BMI view.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.view.View;

final class NoteWeightBmiOpenListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    NoteWeightBmiOpenListener(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BMIBigViewActivity.class);
        // The value travels as an intent extra under the key "bmiValue", so the receiving screen
        // must look it up by that exact key.
        intent.putExtra("bmiValue", activity.bmiView.getBmi());
        activity.startActivity(intent);
    }
}
