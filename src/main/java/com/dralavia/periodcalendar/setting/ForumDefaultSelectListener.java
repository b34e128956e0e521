/*
 * Click handler for the dialog option that picks the default community forum. It marks its own
 * radio button, clears the other, stores the preference and forum type 1, loads the fixed
 * community page and closes the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dralavia.periodcalendar.core.AppSettings;

final class ForumDefaultSelectListener implements View.OnClickListener {

  final ForumActivity activity;
  private final AlertDialog dialog;
  private final RadioButton checkedButton;
  private final CheckBox checkBox;
  private final RadioButton uncheckedButton;

  ForumDefaultSelectListener(ForumActivity forumactivity, RadioButton checkedButton, RadioButton uncheckedButton, CheckBox checkBox, AlertDialog dialog) {
    this.activity = forumactivity;
    this.checkedButton = checkedButton;
    this.uncheckedButton = uncheckedButton;
    this.checkBox = checkBox;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.checkedButton.setChecked(true);
    this.uncheckedButton.setChecked(false);
    // The preference is stored as the inverse of the checkbox, so a ticked box saves false and an
    // unticked one saves true.
    AppSettings.saveForumPreference(this.activity, !this.checkBox.isChecked());
    AppSettings.saveForumType(this.activity, 1);
    this.activity.loadForumPage("http://community.example");
    this.dialog.dismiss();
  }
}
