/*
 * Clear-button handler. It empties the search box, hides the clear button and search text, and
 * reloads the unfiltered timeline by calling searchNotes with an empty keyword.
 */
package com.dralavia.periodcalendar;

import android.view.View;

final class TimeLineClearSearchClickListener
  implements View.OnClickListener
{
  final TimeLineActivity activity;

  TimeLineClearSearchClickListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.searchEdit.setText("");
    this.activity.clearButton.setVisibility(View.GONE);
    this.activity.searchText.setVisibility(View.GONE);
    this.activity.searchNotes("");
  }
}
