/*
 * When this tab is tapped, the help screen shows the second method's view in place of its previous
 * content.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchTabTwoClickListener implements View.OnClickListener {
    final HowSwitchActivity activity;

    HowSwitchTabTwoClickListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        this.activity.contentLayout.addView(HowSwitchActivity.createMethod2View(this.activity));
        // Without this reset, the new view would appear at the old scroll offset instead of at its
        // top.
        this.activity.scrollView.scrollTo(0, 0);
    }
}
