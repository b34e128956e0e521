package com.dralavia.periodcalendar;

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
    // 4 is INVISIBLE and 0 is VISIBLE. Typing shows the layout again after the handler hid it.
    if (this.activity.searchLayout.getVisibility() == 4)
      this.activity.searchLayout.setVisibility(0);
    // This check uses the untrimmed text but the search uses trimmed text, so "  " shows the clear
    // button yet searches for "".
    if (!editable.toString().equals(""))
    {
      this.activity.clearButton.setVisibility(0);
      this.activity.searchText.setVisibility(0);
    }
    else
    {
      this.activity.clearButton.setVisibility(8);
      this.activity.searchText.setVisibility(8);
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
