/*
 * Shows the local restore page: empties contentLayout, adds the createLocalView result so only
 * that page is present, and scrolls the container back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowRestoreThirdTabListener implements View.OnClickListener {
  final HowRestoreActivity activity;

  HowRestoreThirdTabListener(HowRestoreActivity howrestoreactivity) {
    this.activity = howrestoreactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(this.activity.createLocalView());
    this.activity.scrollView.scrollTo(0, 0);
  }
}
