/*
 * Click listener that inverts the checked state of the checkbox it was built with, so a tap on any
 * view it is set on toggles that box.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
  private final CheckBox checkBox;
  final ForumActivity activity;

  CheckBoxToggleListener(ForumActivity forumactivity, CheckBox checkBox) {
    this.activity = forumactivity;
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View paramView) {
    this.checkBox.setChecked(!this.checkBox.isChecked());
  }
}
