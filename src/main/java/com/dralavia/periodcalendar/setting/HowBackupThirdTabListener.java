/*
 * Shows the email page: removes the previous page from contentLayout, adds the view returned by
 * createEmailView, and scrolls the container to its top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowBackupThirdTabListener implements View.OnClickListener {

  final HowBackupActivity activity;

  HowBackupThirdTabListener(HowBackupActivity howbackupactivity) {
    this.activity = howbackupactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(this.activity.createEmailView());
    this.activity.scrollView.scrollTo(0, 0);
  }
}
