/*
 * Shows the page from createGdView: removes all current content from contentLayout, adds that view
 * alone, and scrolls the container to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowBackupSixthTabListener implements View.OnClickListener {
  final HowBackupActivity activity;

  HowBackupSixthTabListener(HowBackupActivity howbackupactivity) {
    this.activity = howbackupactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(this.activity.createGdView());
    this.activity.scrollView.scrollTo(0, 0);
  }
}
