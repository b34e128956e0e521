/*
 * Mirrors each edit of the pill days field into the alert text. The new text, a space and the
 * alert string resource are joined on every change.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.ovula.traking.R;

final class PillSetDaysTextWatcher implements TextWatcher {

    final PillSetDaysActivity activity;

    PillSetDaysTextWatcher(PillSetDaysActivity pillsetdaysactivity) {
        activity = pillsetdaysactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // For example, typing "7" sets the alert text to "7 " plus the alert string.
        activity.setAlertText((new StringBuilder()).append(charsequence).append(" ").append(activity.getString(R.string.alert)).toString());
    }
}
