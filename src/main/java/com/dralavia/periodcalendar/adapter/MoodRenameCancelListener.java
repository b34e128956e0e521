/*
 * Clears the activity's dialogShowing flag when the rename dialog is cancelled; the stored names
 * are not changed.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.BaseActivity;

final class MoodRenameCancelListener implements DialogInterface.OnCancelListener {
    final MoodAdapter adapter;

    MoodRenameCancelListener(MoodAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter's context must be a BaseActivity.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((BaseActivity) adapter.context).dialogShowing = false;
    }
}
