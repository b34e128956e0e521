/*
 * When the rename dialog is cancelled, clears the activity's dialogShowing flag; the adapter's
 * context must be a BaseActivity or the cast fails.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.BaseActivity;

final class RenameCancelListener implements DialogInterface.OnCancelListener {
    final SymptomAdapter adapter;

    RenameCancelListener(SymptomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        ((BaseActivity) adapter.context).dialogShowing = false;
    }
}
