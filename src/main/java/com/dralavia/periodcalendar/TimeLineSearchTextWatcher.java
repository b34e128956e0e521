/*
 * Re-runs the timeline search after each edit of the search box. It makes the search layout
 * visible again and shows the clear button and search text only while the box is non-empty. It
 * then passes the trimmed text to searchNotes.
 */
package com.dralavia.periodcalendar;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

final class TimeLineSearchTextWatcher
  implements TextWatcher
{
  final TimeLineActivity activity;

  TimeLineSearchTextWatcher(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Typing shows the layout again after the handler hid it.
    if (this.activity.searchLayout.getVisibility() == View.INVISIBLE)
      this.activity.searchLayout.setVisibility(View.VISIBLE);
    // The untrimmed text is tested here. A box holding only spaces therefore still shows the clear
    // button, while searchNotes receives an empty string.
    if (!editable.toString().equals(""))
    {
      this.activity.clearButton.setVisibility(View.VISIBLE);
      this.activity.searchText.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.clearButton.setVisibility(View.GONE);
      this.activity.searchText.setVisibility(View.GONE);
    }
    this.activity.searchNotes(editable.toString().trim());
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
