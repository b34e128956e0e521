/*
 * Forwards a tap to the localization activity's refresh method, where all of the work is done.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class LocalizationRefreshClickListener implements View.OnClickListener {
    final LocalizationActivity activity;

    LocalizationRefreshClickListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshLocalization();
    }
}
