/*
 * Click listener that calls savePillsAndExit on the pill activity, doing exactly what
 * NotePillSyncClick does.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NotePillReloadClick implements View.OnClickListener {
    final NotePillActivity activity;

    NotePillReloadClick(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.savePillsAndExit();
    }
}
