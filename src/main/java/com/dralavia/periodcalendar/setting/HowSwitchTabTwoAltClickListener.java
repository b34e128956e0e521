/*
 * An alternate tab handler that puts the second method's view in the content area, drops what was
 * there, and scrolls back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchTabTwoAltClickListener implements View.OnClickListener {
    final HowSwitchActivity activity;

    HowSwitchTabTwoAltClickListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Removing the old children first keeps the content area holding one method view at a
        // time.
        this.activity.contentLayout.removeAllViews();
        this.activity.contentLayout.addView(HowSwitchActivity.createMethod2View(this.activity));
        this.activity.scrollView.scrollTo(0, 0);
    }
}
