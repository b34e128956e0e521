/*
 * Positive-button handler of the pregnancy delete confirmation, with the same steps as the period
 * one: it deletes the edited record through deletePeriodRecord, updates widgets and the header,
 * then closes the edit dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.LogActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.WidgetUpdater;

final class ConfirmPregnancyDeleteListener implements DialogInterface.OnClickListener {
    final RemoveClickListener owner;

    ConfirmPregnancyDeleteListener(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.dateUtil.deletePeriodRecord(owner.dialog.context, owner.dialog.period);
        // The header refresh below casts the context to LogActivity.
        WidgetUpdater.update(owner.dialog.context);
        ((LogActivity) owner.dialog.context).updateHeader();
        owner.dialog.dismiss();
    }
}
