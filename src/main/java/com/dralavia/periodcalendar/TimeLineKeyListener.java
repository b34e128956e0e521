/*
 * Key listener for the search box that hides the soft keyboard on Enter. It returns false in every
 * case, so the key still reaches the view's normal handling.
 */
package com.dralavia.periodcalendar;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TimeLineKeyListener
  implements View.OnKeyListener
{
  final TimeLineActivity activity;

  TimeLineKeyListener(TimeLineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // hide the keyboard when Enter is pressed
    if (keyCode == 66)
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    return false;
  }
}
