/*
 * Keeps the ring screen's alert text in step with the edited field. Each change joins the new
 * text, a space and the alert string resource.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.ovula.traking.R;

final class VRingSetDaysTextWatcher implements TextWatcher {

    final VRingSetDaysActivity activity;

    VRingSetDaysTextWatcher(VRingSetDaysActivity vringsetdaysactivity) {
        activity = vringsetdaysactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // For example, "3" gives "3 " plus the alert string, and empty text gives a lone space and
        // the string.
        activity.setAlertText((new StringBuilder()).append(charsequence).append(" ").append(activity.getString(R.string.alert)).toString());
    }
}
