/*
 * Click handler that closes the calendar entry screen; it calls nothing but finish() on
 * CalendarEntryActivity.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class CancelEntryClickListener implements View.OnClickListener {
CancelEntryClickListener(CalendarEntryActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        activity.finish();
        }

final CalendarEntryActivity activity;
}
