/*
 * When the first tab is tapped, the help screen's content area switches to the first method's
 * view.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchTabOneClickListener implements View.OnClickListener {
    final HowSwitchActivity activity;

    HowSwitchTabOneClickListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clearing first keeps a single method view in the area, and scrolling to the top
        // afterwards shows the new content from its beginning.
        this.activity.contentLayout.removeAllViews();
        this.activity.contentLayout.addView(this.activity.createMethod1View());
        this.activity.scrollView.scrollTo(0, 0);
    }
}
