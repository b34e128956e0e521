/*
 * Dialog button listener that marks the pill with a matching row id as active, updates the list
 * view, saves all pills and closes the dialog.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.pill.Pill;

final class PillTakenListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final int pillId;

    PillTakenListener(NotePillActivity activity, int pillId) {
        this.activity = activity;
        this.pillId = pillId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        for (int i = 0; i < this.activity.pillList.size(); i++) {
            Pill pill = this.activity.pillList.get(i);
            // The int id is widened to long to compare with getRowId; only the first match is
            // changed, since the loop breaks.
            if (pill.getRowId() == ((long) this.pillId)) {
                pill.setActive(true);
                this.activity.pillAdapter.notifyDataSetChanged();
                break;
            }
        }
        // savePills runs even when no pill matched, and only then is the dialog dismissed.
        NotePillActivity.savePills(this.activity);
        dialog.dismiss();
    }
}
