/*
 * Re-enter action of the early-date warning. It builds a new PeriodDateDialog from the old one's
 * initial date, range, texts, error types and negative listener, then shows it.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;

final class ReopenDateDialogListener implements DialogInterface.OnClickListener {
    ReopenDateDialogListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // initYear, initMonth and initDay are used, not the rejected selection, so the picker
        // restarts where it first opened.
        PeriodDateDialog repicker = new PeriodDateDialog(dialog.context, dialog.listener, dialog.initYear, dialog.initMonth, dialog.initDay, dialog.minDate, dialog.maxDate);//用初始数据实例化一个新弹框
        repicker.setTexts(dialog.title, dialog.positiveText, dialog.negativeText);//再把文本信息赋给新的弹框；
        repicker.setEndType(dialog.endErrorType);
        repicker.setStartType(dialog.startErrorType);
        if (dialog.negativeListener != null) {
            repicker.setNegativeListener(dialog.negativeListener);
        }
        repicker.show();
    }

    final PeriodDateDialog dialog;
}
