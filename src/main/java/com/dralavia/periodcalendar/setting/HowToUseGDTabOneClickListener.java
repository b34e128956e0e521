/*
 * When the first tab is tapped, the help screen's content is replaced with the restore view and
 * the scroll returns to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowToUseGDTabOneClickListener implements View.OnClickListener {
    final HowToUseGDActivity activity;

    HowToUseGDTabOneClickListener(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        // createRestoreView is static and takes the activity; the scroll reset below shows the new
        // view from its start.
        this.activity.contentLayout.addView(HowToUseGDActivity.createRestoreView(this.activity));
        this.activity.scrollView.scrollTo(0, 0);
    }
}
