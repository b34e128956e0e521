/*
 * Shows the second method page: clears contentLayout, adds the view the static createMethod2View
 * returns for this activity, and scrolls the container back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchFirstTabListener implements View.OnClickListener {
  final HowSwitchActivity activity;

  HowSwitchFirstTabListener(HowSwitchActivity howswitchactivity) {
    this.activity = howswitchactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(HowSwitchActivity.createMethod2View(this.activity));
    this.activity.scrollView.scrollTo(0, 0);
  }
}
