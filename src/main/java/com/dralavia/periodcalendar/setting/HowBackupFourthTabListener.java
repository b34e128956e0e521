/*
 * Shows the page from createGdView: clears contentLayout first so pages never stack, adds that
 * view, and scrolls the container back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowBackupFourthTabListener implements View.OnClickListener {
  final HowBackupActivity activity;

  HowBackupFourthTabListener(HowBackupActivity paramHowBackupActivity) {
    this.activity = paramHowBackupActivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(this.activity.createGdView());
    this.activity.scrollView.scrollTo(0, 0);
  }
}
