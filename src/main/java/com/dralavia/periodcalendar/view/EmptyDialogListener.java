/*
 * Dialog click callback that does nothing on any press: onClick reads neither the dialog, the
 * chosen index nor the stored holder.
 */
package com.dralavia.periodcalendar.view;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final CellNoteViews holder;

    EmptyDialogListener(CellNoteViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
