package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    DismissClickListener2(EarlyStartDialog $owner) {
        owner = $owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    final EarlyStartDialog owner;
}
