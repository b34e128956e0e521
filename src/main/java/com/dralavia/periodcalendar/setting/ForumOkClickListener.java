/*
 * OK-button handler for the forum choice dialog. It first saves the inverted checkbox state, then
 * the radio button decides: either it loads the passed URL as forum type 0, or it loads the fixed
 * community page as type 1.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dralavia.periodcalendar.core.AppSettings;

final class ForumOkClickListener implements DialogInterface.OnClickListener {
  private final CheckBox checkBox;

  final ForumActivity activity;
  private final String forumTag;
  private final RadioButton radioButton;
  private final String url;

  ForumOkClickListener(ForumActivity activity, CheckBox checkBox, RadioButton radioButton, String url, String forumTag) {
    this.activity = activity;
    this.checkBox = checkBox;
    this.radioButton = radioButton;
    this.url = url;
    this.forumTag = forumTag;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    AppSettings.saveForumPreference(this.activity, !this.checkBox.isChecked());
    // Only the type 0 branch records forumTag in loadUrl, which ForumWebViewClient puts into its
    // error reports; the other branch leaves loadUrl as it was.
    if (this.radioButton.isChecked()) {
      AppSettings.saveForumType(this.activity, 0);
      this.activity.loadForumPage(this.url);
      this.activity.loadUrl = this.forumTag;
    } else {
      AppSettings.saveForumType(this.activity, 1);
      this.activity.loadForumPage("http://community.example");
    }
  }
}
