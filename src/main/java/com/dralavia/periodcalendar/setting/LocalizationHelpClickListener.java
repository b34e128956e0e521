/*
 * On a tap, opens HelpCorrectActivity from the localization screen with an explicit intent.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

final class LocalizationHelpClickListener implements View.OnClickListener {
    final LocalizationActivity activity;

    LocalizationHelpClickListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity itself serves as the context for the explicit intent.
        this.activity.startActivity(new Intent(this.activity, HelpCorrectActivity.class));
    }
}
