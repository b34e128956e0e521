/*
 * Dialog button listener that takes the typed pill name and adds a pill or updates one that
 * already has that name. It hides the keyboard and dismisses the dialog first, then trims the
 * name. An empty name shows a prompt and reopens the dialog. A name already in the activity's
 * pillList may be reclassified; otherwise a new Pill is inserted, added to the list and saved.
 * Either way the flow ends in an SD-card tip dialog or the pill's settings screen.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.SdCardChecker;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class PillSaveListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    private final EditText input;
    /**
     * Classification to give the pill; 1 is the value that triggers reclassifying and counting
     * below, and 0 never reclassifies.
     */
    private final int action;
    /**
     * Pill type stored with the pill; for action 1 it also picks which counter to increment.
     */
    private final int reminderType;

    PillSaveListener(NotePillActivity activity, EditText input, int action, int reminderType) {
        this.activity = activity;
        this.input = input;
        this.action = action;
        this.reminderType = reminderType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        // Dismissed before any validation, so an empty name has to reopen the dialog instead of
        // leaving it open.
        dialog.dismiss();
        // Surrounding spaces are trimmed, so "  Pill A " is matched and stored as "Pill A".
        String value = new StringBuilder(String.valueOf(this.input.getText().toString().trim())).toString();
        if (!value.equals("")) {
            // The first pill with the same name is either reclassified or reported as already existing
            for (int i = 0; i < this.activity.pillList.size(); i++) {
                Pill pill = this.activity.pillList.get(i);
                if (pill.getName().equals(value)) {
                    // Reclassification needs a nonzero action that differs from the pill's current
                    // one; for example action 1 on a pill classified 0 qualifies.
                    if (this.action != pill.getClassify() && this.action != 0) {
                        // A differing action other than 1 falls through to the return with nothing
                        // changed and no message shown.
                        if (this.action == 1) {
                            pill.setClassify(this.action);
                            pill.setPillType(this.reminderType);
                            // The updated pill is saved through pillStore, and the adapter is
                            // refreshed so the list shows the new classification.
                            AppSettings.pillStore.savePill(this.activity, pill);
                            this.activity.pillAdapter.refresh();
                            // When the app runs from an SD card the tip dialog is shown and the
                            // settings screen is not opened here.
                            if (SdCardChecker.isInstalledOnSdCard(this.activity)) {
                                NotePillActivity.showSdcardTipDialog(this.activity, pill);
                                return;
                            }
                            this.activity.openPillSettings(pill);
                        }
                        return;
                    }
                    // Reached when the action equals the pill's classification or is 0: the user
                    // is told the name exists and nothing changes.
                    ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.has_exsit, value));
                    return;
                }
            }
            // Only a new pill with action 1 bumps a counter, and only for types 3, 5, 7 or 9; any
            // other type is counted nowhere, for example type 4 adds 1 to no counter.
            if (this.action == 1) {
                switch (this.reminderType) {
                    case 3:
                        AppSettings.setPillCount3(this.activity, (AppSettings.getPillCount3(this.activity) + 1));
                        break;
                    case 5:
                        AppSettings.setPillCount5(this.activity, (AppSettings.getPillCount5(this.activity)+1));
                        break;
                    case 7:
                        AppSettings.setPillCount7(this.activity, (AppSettings.getPillCount7(this.activity)+1));
                        break;
                    case 9:
                        AppSettings.setPillCount9(this.activity, (AppSettings.getPillCount9(this.activity)+1));
                        break;
                }
            }
            Pill pill2 = new Pill();
            // The new pill is tied to the current user and stamped with the time it was created.
            pill2.setUserId((long) AppSettings.getCurrentUid(this.activity));
            pill2.setDate(System.currentTimeMillis());
            pill2.setName(value);
            pill2.setClassify(this.action);
            pill2.setPillType(this.reminderType);
            // The row id returned by insertPill becomes the pill's id, which PillTakenListener
            // later matches against.
            pill2.setRowId(AppSettings.pillStore.insertPill(this.activity, pill2));
            // A new pill starts inactive; PillTakenListener is what sets it active.
            pill2.setActive(false);
            // Added to the in-memory list before savePills runs so that the save includes it.
            this.activity.pillList.add(pill2);
            NotePillActivity.savePills(this.activity);
            this.activity.pillAdapter.refresh();
            if (SdCardChecker.isInstalledOnSdCard(this.activity)) {
                NotePillActivity.showSdcardTipDialog(this.activity, pill2);
            } else {
                this.activity.openPillSettings(pill2);
            }
        } else {
            // An empty name shows a prompt and reopens the dialog with the same action and type,
            // so the user can try again.
            ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.please_input_pill_name));
            NotePillActivity.openAddPillDialog(this.activity, this.action, this.reminderType);
        }
    }
}
