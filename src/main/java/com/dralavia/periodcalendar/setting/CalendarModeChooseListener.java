/*
 * Turns a three-choice dialog selection into the first-day-of-week value that AppSettings stores,
 * then refreshes the settings screen and closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class CalendarModeChooseListener
    implements android.content.DialogInterface.OnClickListener {

    CalendarModeChooseListener(CalendarSettingActivity calendarsettingactivity) {
        activity = calendarsettingactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        int mode = 0;
        // Index 1 stores 1, index 2 stores 6, and index 0 or any other index stores 0; for
        // example, picking the third row saves 6.
        switch (i)
        {
        case 1:
            mode = 1;
            break;
        case 2:
            mode = 6;
            break;
        default:
            break;
        }
        AppSettings.setFirstDayOfWeek(activity, mode);
        activity.refreshSettings();
        dialoginterface.dismiss();
    }

    final CalendarSettingActivity activity;
}
