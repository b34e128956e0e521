/*
 * Button listener that does nothing on click, leaving any reaction to the dialog's own default
 * handling.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(AheadDialog aheadDialog) {
        owner = aheadDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

    }

    final AheadDialog owner;
}
