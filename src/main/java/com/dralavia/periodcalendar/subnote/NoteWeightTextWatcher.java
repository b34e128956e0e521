/*
 * Text watcher for the weight screen that recomputes the BMI through updateBmi on every change to
 * the watched text. Its before-change and after-change callbacks are empty.
 */
package com.dralavia.periodcalendar.subnote;

import android.text.Editable;
import android.text.TextWatcher;

final class NoteWeightTextWatcher implements TextWatcher {
    final NoteWeightActivity activity;

    NoteWeightTextWatcher(NoteWeightActivity host) {
        activity = host;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This fires for each edit, including each typed or deleted character, so the BMI follows
        // the text as it is entered.
        activity.updateBmi();
    }
}
