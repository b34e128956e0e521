/*
 * Dialog button handler that opens the settings screen for the pill captured at construction,
 * whatever button index it receives.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.pill.Pill;

final class PillEditListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final Pill pill;

    PillEditListener(NotePillActivity host, Pill selectedPill) {
        activity = host;
        pill = selectedPill;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openPillSettings(pill);
    }
}
