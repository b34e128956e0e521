/*
 * Next button of the method-3 page: it swaps the activity's content for the method-4 view and
 * scrolls back to the top so the new page starts at its beginning.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchMethod3NextListener implements View.OnClickListener {
  final HowSwitchActivity activity;

  HowSwitchMethod3NextListener(HowSwitchActivity howswitchactivity) {
    this.activity = howswitchactivity;
  }

  @Override
  public final void onClick(View paramView) {
    this.activity.contentLayout.removeAllViews();
    this.activity.contentLayout.addView(HowSwitchActivity.createMethod4View(this.activity));
    this.activity.scrollView.scrollTo(0, 0);
  }
}
