/*
 * Re-enter action of the late-date warning. It copies the same fields as the early-date one into a
 * fresh PeriodDateDialog and shows it.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

/**
 * 重输日期弹框
 */
final class ReopenDateDialogSecondaryListener implements DialogInterface.OnClickListener {

    ReopenDateDialogSecondaryListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        PeriodDateDialog repicker = new PeriodDateDialog(dialog.context, dialog.listener, dialog.initYear, dialog.initMonth, dialog.initDay, dialog.minDate, dialog.maxDate);//绘制一个弹框；
        repicker.setTexts(dialog.title, dialog.positiveText, dialog.negativeText);
        repicker.setEndType(dialog.endErrorType);
        repicker.setStartType(dialog.startErrorType);
        // The negative listener is copied only when set; otherwise the new dialog's show() falls
        // back to a plain dismiss.
        if(dialog.negativeListener!=null){
            repicker.setNegativeListener(dialog.negativeListener);
        }
        repicker.show();
    }

    final PeriodDateDialog dialog;
}
