/*
 * Opens the note screen for today that matches the chart on show. With chartType 1 it starts
 * NoteTempActivity, and with 0 it starts NoteWeightActivity, passing today's Cell as the "cell"
 * extra; any other chartType does nothing.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.subnote.NoteTempActivity;
import com.dralavia.periodcalendar.subnote.NoteWeightActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

final class AddNoteClickListener implements View.OnClickListener {
AddNoteClickListener(ChartActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
            // Only the year, month and day of the current time reach dateUtil.toMillis, so t
            // carries no time of day; Calendar.MONTH is zero-based, so March goes in as 2.
            Long t = activity.dateUtil.toMillis(calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar
            .get(Calendar.DAY_OF_MONTH));
            // Both branches send this one Cell for t in the intent under the key "cell".
            Cell cell = activity.dateUtil.getCell(activity, t, false);
            switch (activity.chartType) {
            case 1: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "添加体温", "");
                Intent intent = new Intent(activity,
                NoteTempActivity.class);
                intent.putExtra("cell", cell);
                activity.startActivity(intent);
                break;
            }
            case 0: {
                AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "添加体重", "");
                Intent intent = new Intent(activity,
                NoteWeightActivity.class);
                intent.putExtra("cell", cell);
                activity.startActivity(intent);
                break;
            }
            }
        }

final ChartActivity activity;
}
