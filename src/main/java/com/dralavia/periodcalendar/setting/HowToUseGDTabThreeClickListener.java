/*
 * A tab handler that fills the content area with the backup view, clearing prior content and
 * scrolling back to the top.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class HowToUseGDTabThreeClickListener implements View.OnClickListener {
    final HowToUseGDActivity activity;

    HowToUseGDTabThreeClickListener(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentLayout.removeAllViews();
        // The backup view comes from an instance method on the activity, unlike the static restore
        // view builder.
        this.activity.contentLayout.addView(this.activity.createBackupView());
        this.activity.scrollView.scrollTo(0, 0);
    }
}
