/*
 * Receives the time chosen in the picker and writes hour and minute into the time screen's pill.
 * It reaches the screen through the click listener that opened the picker, then shows the
 * formatted time.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dralavia.periodcalendar.core.DateUtil;

final class PillSetTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final PillSetTimeClickListener clickListener;

    PillSetTimeSetListener(PillSetTimeClickListener pillsettimeclicklistener) {
        clickListener = pillsettimeclicklistener;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int hour, int minute) {
        clickListener.activity.pill.setHour(hour);
        clickListener.activity.pill.setMinute(minute);
        clickListener.activity.timeText.setText(DateUtil.formatTime(clickListener.activity, hour, minute));
    }
}
