/*
 * Parses the length field on every change, clamps the parsed value to the model's cap, and sets
 * the singular or plural unit label. Only onTextChanged does work; the before and after callbacks
 * are empty.
 */
package com.dralavia.periodcalendar.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.ovula.traking.R;

final class LengthTextWatcher implements TextWatcher {
    final LengthActivity activity;

    LengthTextWatcher(LengthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty text is skipped, so clearing the field leaves the stored length unchanged.
        if (!charSequence.toString().equals("")) {
            try {
                // The parsed value is stored before any clamping; only the upper bound is enforced
                // below, so small values are kept as parsed.
                this.activity.length = Integer.parseInt(charSequence.toString());
                if (this.activity.model == 0) {
                    // Model 0 caps at 250, so typing 300 stores 250. Only the stored field is
                    // clamped; the text in the field stays as typed.
                    if (this.activity.length >= 250) {
                        this.activity.length = 250;
                        this.activity.unitTextView.setText(this.activity.getString(R.string.days));
                    } else if (this.activity.length < 2) {
                        this.activity.unitTextView.setText(this.activity.getString(R.string.day));
                    } else {
                        this.activity.unitTextView.setText(this.activity.getString(R.string.days));
                    }
                } else if (this.activity.length >= 99) {
                    this.activity.length = 99;
                    this.activity.unitTextView.setText(this.activity.getString(R.string.days));
                } else if (this.activity.length < 2) {
                    this.activity.unitTextView.setText(this.activity.getString(R.string.day));
                } else {
                    this.activity.unitTextView.setText(this.activity.getString(R.string.days));
                }
            } catch (NumberFormatException e) {
                // Non-numeric text, or a number too large for an int such as "99999999999", throws
                // before assignment; the trace is printed and length keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
    @Override
    public final void afterTextChanged(Editable editable) {}
}
