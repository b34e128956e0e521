/*
 * Opens a time picker seeded with the pill's hour and minute, in 24-hour mode when the device
 * setting asks for it. The chosen time goes to PillSetTimeSetListener, which gets this listener.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class PillSetTimeClickListener implements android.view.View.OnClickListener {

    final PillSetTimeActivity activity;

    PillSetTimeClickListener(PillSetTimeActivity pillsettimeactivity) {
        activity = pillsettimeactivity;
    }

    @Override
    public final void onClick(View view) {
        (new TimePickerDialog(activity, new PillSetTimeSetListener(this), activity.pill.getHour(), activity.pill.getMinute(), DateFormat.is24HourFormat(activity))).show();
    }
}
