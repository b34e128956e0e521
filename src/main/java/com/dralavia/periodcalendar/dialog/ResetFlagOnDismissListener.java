package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.BaseActivity;

/**
 * Clears the owning activity's dialogShowing flag however the dialog is dismissed. The owner's
 * context must be a BaseActivity or the cast throws.
 */
final class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {

    final PregnancyEndDialog owner;

    ResetFlagOnDismissListener(PregnancyEndDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((BaseActivity) owner.context).dialogShowing = false;
    }
}
