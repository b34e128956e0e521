/*
 * Click handler that passes the tap on to CalendarActivity.goBack() and keeps no state but the
 * activity reference.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class CalendarRefreshClickListener implements View.OnClickListener {
CalendarRefreshClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
	activity.goBack();
}

final CalendarActivity activity;
}
