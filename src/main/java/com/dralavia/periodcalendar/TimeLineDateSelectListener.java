/*
 * Date-picker callback for the timeline. It builds the Cell for the picked day through
 * AppSettings.dateUtil and opens NoteAddNoteActivity for it with request code 2, so the result
 * returns to the timeline's onActivityResult.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.subnote.NoteAddNoteActivity;

final class TimeLineDateSelectListener
  implements DateSetListener
{
  final TimeLineActivity activity;

  TimeLineDateSelectListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(int year, int month, int day)
  {
    Intent intent = new Intent(this.activity, NoteAddNoteActivity.class);
    intent.putExtra("cell", AppSettings.dateUtil.getCell(this.activity, AppSettings.dateUtil.toMillis(year, month, day), false));
    this.activity.startActivityForResult(intent, 2);
  }
}
