/*
 * On a tap of the calendar title, it logs an analytics event and opens a PeriodDateDialog on the
 * day the calendar shows. The activity's defaultListener receives the date the user picks.
 */
package com.dralavia.periodcalendar;

import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

final class DateTimePickClickListener implements View.OnClickListener {
DateTimePickClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "点击title切换日期", "");
        Calendar cal = Calendar.getInstance();
        // currentTime is in millis; it is split into year, zero-based month and day so the dialog
        // opens on the day already shown.
        cal.setTimeInMillis(activity.currentTime);
        PeriodDateDialog dialog = new PeriodDateDialog(activity,
        activity.defaultListener, cal.get(Calendar.YEAR), cal
        .get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
        0L, 0L);
        // The dialog gets an empty first text, with the date_time_set and cancel string resources
        // as its other two texts.
        dialog.setTexts("", activity.getString(R.string.date_time_set),
        activity.getString(R.string.cancel));
        dialog.show();
        }

final CalendarActivity activity;
}
