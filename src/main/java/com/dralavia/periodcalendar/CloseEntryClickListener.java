/*
 * Click handler that finishes CalendarEntryActivity; its onClick does the same as
 * CancelEntryClickListener's.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class CloseEntryClickListener implements View.OnClickListener {
CloseEntryClickListener(CalendarEntryActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        activity.finish();
}

final CalendarEntryActivity activity;
}
