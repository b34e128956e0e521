/*
 * Shows the third method page: clears contentLayout, adds the view the static createMethod3View
 * builds for this activity, and scrolls back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchFifthTabListener implements View.OnClickListener {
  final HowSwitchActivity activity;

  HowSwitchFifthTabListener(HowSwitchActivity howswitchactivity) {
    this.activity = howswitchactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(HowSwitchActivity.createMethod3View(this.activity));
    this.activity.scrollView.scrollTo(0, 0);
  }
}
