/*
 * Saves the date format picked from a dialog list through AppSettings, refreshes the calendar
 * settings screen and dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;

final class CalendarOffsetChooseListener
    implements android.content.DialogInterface.OnClickListener {

    CalendarOffsetChooseListener(CalendarSettingActivity calendarsettingactivity) {
        activity = calendarsettingactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // The first row maps to format 9 and every later row to its index minus one, so rows 1, 2
        // and 3 store 0, 1 and 2.
        if (i == 0)
        {
            AppSettings.setDateFormat(activity, 9);
        } else
        {
            AppSettings.setDateFormat(activity, i - 1);
        }
        activity.refreshSettings();
        dialoginterface.dismiss();
    }

    final CalendarSettingActivity activity;
}
