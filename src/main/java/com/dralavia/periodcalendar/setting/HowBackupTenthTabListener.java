/*
 * Shows the cloud page: clears contentLayout so only one page is present, adds the createCloudView
 * result, and scrolls back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowBackupTenthTabListener implements View.OnClickListener {
  final HowBackupActivity activity;

  HowBackupTenthTabListener(HowBackupActivity howbackupactivity) {
    this.activity = howbackupactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(this.activity.createCloudView());
    this.activity.scrollView.scrollTo(0, 0);
  }
}
