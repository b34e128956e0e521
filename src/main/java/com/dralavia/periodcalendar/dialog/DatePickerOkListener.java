/*
 * Checks the date picked in a PeriodDateDialog when its positive button is pressed. The picked
 * date is turned into milliseconds and compared with minDate and maxDate. A date inside the range
 * goes to the dialog's DateSetListener. A date outside it opens a warning whose text comes from
 * endErrorType or startErrorType, and whose re-enter button opens a fresh date dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;

final class DatePickerOkListener implements DialogInterface.OnClickListener {
    DatePickerOkListener(PeriodDateDialog periodDateDialog) {
        dialog = periodDateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialog.datePicker.requestFocus();
        long selectedTime = AppSettings.dateUtil.toMillis(dialog.year, dialog.month, dialog.day);//选择时间的毫秒值
        // Any date strictly before minDate is refused; a date equal to it passes.
        if (selectedTime < dialog.minDate) {//选择的时间早于最小日期
            // With no stored periods nothing is shown and onDateSet is not called, so the early
            // date is dropped; the cases below read periods.get(0).
            if (AppSettings.periods.size() > 0) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                    builder.setTitle(R.string.tip);
                    String s = "";//提示文案格式
                    String s1 = "";//第一个占位符内容
                    // Types 1 and 4 quote the first stored period's start, and type 3 quotes that
                    // start plus its pregnancy date in days. Any other type leaves both strings
                    // empty.
                    switch (dialog.endErrorType) {//结束时间异常类型
                        case 1:
                            s = dialog.context.getString(R.string.period_input_end_date_early);
                            s1 = AppSettings.dateUtil.formatDate(dialog.context, AppSettings.periods.get(0).getMenses_start(), ((BaseActivity) dialog.context).locale);
                            break;
                        case 3:
                            s = dialog.context.getString(R.string.pregnancy_end_input_date_early);
                            s1 = AppSettings.dateUtil.formatDate(dialog.context, AppSettings.dateUtil.addDays(AppSettings.periods.get(0).getMenses_start(), AppSettings.periods.get(0).getPregnancyDate()), ((BaseActivity) dialog.context).locale);
                            break;
                        case 4:
                            s = dialog.context.getString(R.string.pregnant_end_input_date_early);
                            s1 = AppSettings.dateUtil.formatDate(dialog.context, AppSettings.periods.get(0).getMenses_start(), ((BaseActivity) dialog.context).locale);
                            break;
                    }
                    String s2 = AppSettings.dateUtil.formatDate(dialog.context, selectedTime, ((BaseActivity) dialog.context).locale);//选择的日期
                    // Both dates are wrapped in red font tags and parsed as HTML, so the format
                    // string must hold two %s placeholders in this order.
                    builder.setMessage(Html.fromHtml(String.format(s, new Object[]{"<font color=\"red\">" + s1 + "</font>", "<font color=\"red\">" + s2 + "</font>"})));
                    // Re-enter rebuilds the picker from the initial date, not the rejected one.
                    builder.setPositiveButton(R.string.re_enter, new ReopenDateDialogListener(dialog));//点击后弹出另外一个弹框

                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                } catch (android.view.WindowManager.BadTokenException badtokenexception) {
                    badtokenexception.printStackTrace();
                }
            }
        } else if (dialog.maxDate != 0L && selectedTime > dialog.maxDate) {//选择的时间晚于最大日期
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setTitle(R.string.tip);
                String s3 = "";

                String s5 = AppSettings.dateUtil.formatDate(dialog.context, selectedTime, ((BaseActivity) dialog.context).locale);//选择的日期

                // Type 7 quotes today and the picked date, and type 8 shows a fixed message. Type
                // 6 only loads its format here. Other types show a title and buttons with no
                // message.
                switch (dialog.startErrorType) {//起始时间弹框异常类型
                    case 6:
                        s3 = dialog.context.getString(R.string.pregnancy_start_input_date_late);
                        break;
                    case 7:
                        s3 = dialog.context.getString(R.string.ahead_dialog_tip);
                        String s4 = "<font color=\"red\">" + AppSettings.dateUtil.formatDate(dialog.context, System.currentTimeMillis(), ((BaseActivity) dialog.context).locale) + "</font>";
                        builder.setMessage(Html.fromHtml(String.format(s3, new Object[]{s4, "<font color=\"red\">" + s5 + "</font>"})));//当前时间，选择的日期
                        break;
                    case 8:
                        builder.setMessage(R.string.pregnancy_end_input_date_too_long);
                        break;
                }
                switch(dialog.startErrorType){
                    case 6:
                        // Type 6 quotes the first stored period's start plus its period length in
                        // days, so it needs a stored period.
                        builder.setMessage(Html.fromHtml(String.format(s3, new Object[]{"<font color=\"red\">" + AppSettings.dateUtil.formatDate(dialog.context, AppSettings.dateUtil.addDays(AppSettings.periods.get(0).getMenses_start(), AppSettings.periods.get(0).getPeriod_length()), ((BaseActivity) dialog.context).locale) + "</font>", "<font color=\"red\">" + s5 + "</font>"})));
                        break;
                }
                builder.setPositiveButton(R.string.re_enter, new ReopenDateDialogSecondaryListener(dialog));
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            } catch (android.view.WindowManager.BadTokenException badtokenexception1) {
                badtokenexception1.printStackTrace();
            }


        } else {
            // The callback reads the date back from the picker, while the checks above used the
            // fields kept by the change listener.
            dialog.listener.onDateSet(dialog.datePicker.getYear(), dialog.datePicker.getMonth(), dialog.datePicker.getDayOfMonth());
        }
    }

    final PeriodDateDialog dialog;
}
