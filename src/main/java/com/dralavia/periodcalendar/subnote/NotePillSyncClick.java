/*
 * Click listener that calls savePillsAndExit on the pill activity, doing exactly what
 * NotePillReloadClick does.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;

final class NotePillSyncClick implements View.OnClickListener {
    final NotePillActivity activity;

    NotePillSyncClick(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.savePillsAndExit();
    }
}
