/*
 * Shows the backup view with the same clear, add, and scroll-to-top steps as the third tab's
 * handler.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowToUseGDTabTwoClickListener implements View.OnClickListener {
    final HowToUseGDActivity activity;

    HowToUseGDTabTwoClickListener(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        // Clearing before adding keeps only one view in the content area.
        this.activity.contentLayout.addView(this.activity.createBackupView());
        this.activity.scrollView.scrollTo(0, 0);
    }
}
