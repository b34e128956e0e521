/*
 * Handles taps on timeline rows. Row 0 opens the add-note date dialog, and the loading-footer row
 * is ignored. Any other row opens CalendarActivity on that note's day and finishes the timeline.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

import java.util.Date;

final class TimeLineItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TimeLineActivity activity;

  TimeLineItemClickListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == 0)
      TimeLineActivity.showAddNoteDialog(this.activity);
    // the last row is the loading footer while more pages can be loaded
    else if ((this.activity.notes.size() <= 1) || (!this.activity.adapter.getLoadingFooter()) || (position != -1 + this.activity.notes.size()))
    {
      // This branch is reached when the list has at most one entry, the footer is off, or the tap
      // is not on the last row.
      long time = ((NoteCompat)this.activity.notes.get(position)).getDate();
      Intent intent = new Intent(this.activity, CalendarActivity.class);
      Date date = new Date();
      date.setTime(time);
      // The deprecated Date getters return years since 1900 and a zero-based month, so 1900 is
      // added back before toMillis. For example, getYear() of 100 becomes 2000.
      intent.putExtra("current_time", AppSettings.dateUtil.startOfDay(AppSettings.dateUtil.toMillis(1900 + date.getYear(), date.getMonth(), date.getDate())));
      // last_id carries the note's day of the month, from 1 to 31.
      intent.putExtra("last_id", date.getDate());
      intent.putExtra("from_time_line", true);
      this.activity.startActivity(intent);
      // Finishing removes the timeline from the back stack, so going back from the calendar does
      // not return here.
      this.activity.finish();
    }
  }
}
