/*
 * A date picker dialog set up in steps before it is shown. The constructor clamps the starting
 * date and stores the allowed range in milliseconds. The setters must run before the first show(),
 * because show() builds an inner AlertDialog once and reuses it. The listener classes in this
 * package read and write its package-private fields directly: one tracks the selection, one checks
 * it, and the reopen listeners copy the settings into a new instance.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;

import java.util.Calendar;

public final class PeriodDateDialog extends AlertDialog {

    private PeriodDateDialog(Context context1) {
        super(context1);
        dialog = null;
        context = context1;
    }

    public PeriodDateDialog(Context context1, DateSetListener dateSetListener, int i, int j, int k, long l,
                            long l1) {
        this(context1);
        listener = dateSetListener;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Each part falls back to today's value on its own: years 1900 to 2100, months 0 to 11,
        // days 1 to 31. For example, month 12 becomes the current month while the year and day are
        // kept.
        if (i >= 1900 && i <= 2100) {
            year = i;
        } else {
            year = calendar.get(Calendar.YEAR);
        }
        if (j >= 0 && j <= 11) {
            month = j;
        } else {
            month = calendar.get(Calendar.MONTH);
        }
        if (k > 0 && k <= 31) {
            day = k;
        } else {
            day = calendar.get(Calendar.DATE);
        }
        // The clamped start is saved so the reopen listeners can restart from it after a rejected
        // choice.
        initYear = year;
        initMonth = month;
        initDay = day;
        minDate = l;
        maxDate = l1;
    }

    public final void setEndType(int i) {
        endErrorType = i;
    }

    public final void setStartType(int i) {
        startErrorType = i;
    }

    public final void setTexts(String s, String s1, String s2) {
        title = s;
        positiveText = s1;
        negativeText = s2;
    }

    public final void setMinDate(long l) {
        minDate = l;
    }

    public final void setMaxDate(long l) {
        maxDate = l;
    }

    public final void setNegativeListener(OnClickListener onclicklistener) {
        negativeListener = onclicklistener;
    }

    @Override
    public final void show() {
        // The activity-wide dialogShowing flag blocks a second date dialog while one is open;
        // DialogDismissListener clears it on dismiss.
        if (!((BaseActivity) context).dialogShowing) {
            ((BaseActivity) context).dialogShowing = true;
            // Once built, the inner dialog is reused, so texts or a negative listener set after
            // the first show have no effect.
            if (dialog != null) {
                dialog.show();
            } else {
                //引入布局定义弹框
                View view = LayoutInflater.from(context).inflate(R.layout.date_picker, null);
                //声明布局里面的三个控件
                titleView = (TextView) view.findViewById(R.id.title);
                datePicker = (DatePicker) view.findViewById(R.id.date_pick);
                weekView = (TextView) view.findViewById(R.id.week);
                titleView.setText(title);//标题
                datePicker.init(year, month, day, new DatePickerChangeListener(this));
                //带星期的时间格式
                weekView.setText(AppSettings.dateUtil.formatWeekday(context, AppSettings.dateUtil.parseDate(year + "-" + (month + 1) + "-" + day), context.getResources().getConfiguration().locale));
                dialog = (new android.app.AlertDialog.Builder(context)).create();
                dialog.setView(view);
                // -1 and -2 are the positive and negative button ids; clicking either also
                // dismisses the inner dialog.
                dialog.setButton(-1, positiveText, new DatePickerOkListener(this));//设置确定按钮动作
                if(negativeListener==null)
                    negativeListener = new DismissClickListener(this);
                dialog.setButton(-2, negativeText, negativeListener);//取消按钮关闭
                dialog.setOnDismissListener(new DialogDismissListener(this));//关闭事件
                dialog.show();
            }
        }
    }

    private AlertDialog dialog;
    DatePicker datePicker;//日期选择器
    TextView weekView;//展示日期的星期对应显示
    String negativeText;//关闭按钮的自定义文案
    int endErrorType;//早于最小日期时的提示类型


    DateSetListener listener;
    String positiveText;//确定按钮的自定义文案
    int startErrorType;//晚于最大日期时的提示类型
    private TextView titleView;
    int year;//选中的年份
    int month;//选中的月份
    int day;
    int initYear;//初始年份，重新选择时使用
    int initMonth;//初始月份，重新选择时使用
    int initDay;//初始日期，重新选择时使用
    long minDate;//可选日期最小值
    long maxDate;//可选日期最大值，0表示不限
    Context context;//context基本和activity一致
    String title;//标题自定义文案
    OnClickListener negativeListener;
}
