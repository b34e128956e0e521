/*
 * A tap handler that clears the help screen's content area and fills it with the third method's
 * view.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowSwitchTabThreeClickListener implements View.OnClickListener {
    final HowSwitchActivity activity;

    HowSwitchTabThreeClickListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        this.activity.contentLayout.addView(HowSwitchActivity.createMethod3View(this.activity));
        // Resets the scroll position so the newly shown view is seen from its top rather than at
        // the previous tab's offset.
        this.activity.scrollView.scrollTo(0, 0);
    }
}
