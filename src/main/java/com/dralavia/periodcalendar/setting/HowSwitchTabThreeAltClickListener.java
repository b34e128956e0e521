/*
 * A second tab control that also shows the third method's view, replacing the content area and
 * returning the scroll view to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchTabThreeAltClickListener implements View.OnClickListener {
    final HowSwitchActivity activity;

    HowSwitchTabThreeAltClickListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        // The static builder receives the activity explicitly, and its result replaces whatever
        // view was there before.
        this.activity.contentLayout.addView(HowSwitchActivity.createMethod3View(this.activity));
        this.activity.scrollView.scrollTo(0, 0);
    }
}
