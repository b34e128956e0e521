/*
 * Click handler for the dialog option that picks the passed URL. It checks its own button and
 * unchecks the other, saves the inverted checkbox state and forum type 0, loads the URL, records
 * the tag and dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dralavia.periodcalendar.core.AppSettings;

final class ForumSelectConfirmListener implements View.OnClickListener {
  private final RadioButton checkedButton;
  final ForumActivity activity;
  private final AlertDialog dialog;

  private final CheckBox checkBox;
  private final String forumTag;
  private final String url;
  private final RadioButton uncheckedButton;

  ForumSelectConfirmListener(ForumActivity activity, RadioButton checkedButton, RadioButton uncheckedButton, CheckBox checkBox, String url, String forumTag, AlertDialog dialog) {
    this.activity = activity;
    this.checkedButton = checkedButton;
    this.uncheckedButton = uncheckedButton;
    this.checkBox = checkBox;
    this.url = url;
    this.forumTag = forumTag;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.checkedButton.setChecked(true);
    this.uncheckedButton.setChecked(false);
    AppSettings.saveForumPreference(this.activity, !this.checkBox.isChecked());
    AppSettings.saveForumType(this.activity, 0);
    this.activity.loadForumPage(this.url);
    // loadUrl receives the tag, not the URL. ForumWebViewClient's error event reports this value,
    // and ForumOkClickListener's type 0 branch sets it the same way, so both paths stay
    // consistent.
    this.activity.loadUrl = this.forumTag;
    this.dialog.dismiss();
  }
}
