/*
 * A BaseAdapter that builds the rows of a pill list. refresh fills in reminder remarks, drops old
 * header rows, sorts by class and then by name, and inserts one header row with a negative row id
 * before each group. getView inflates either a header row or a pill row. For pill rows it shows
 * the reminder time, and the isRingDue, isPatchDue and isInjectionDue checks decide whether the
 * select area appears. The pill list is held by reference and changed in place, and selectionMode
 * decides whether PillCheckClickListener toggles a pill.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillBirthControl;
import com.dralavia.periodcalendar.pill.PillInjection;
import com.dralavia.periodcalendar.pill.PillPatch;
import com.dralavia.periodcalendar.pill.PillReminderText;
import com.dralavia.periodcalendar.pill.PillVRing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 药丸列表的适配器
 *
 */
public final class PillListAdapter extends BaseAdapter {
    /**
     * 0 lets a tap toggle a pill. 1 hides every row's select area in getView.
     */
    int selectionMode;
    /**
     * Used to lowercase the checkbox labels and passed to PillNameComparator's Collator for
     * sorting names.
     */
    Locale locale;
    private Context context;
    /**
     * Row ids given to the fake header rows. getView checks for these ids to pick the header text.
     */
    private final int contraceptiveHeaderId = -1;
    private final int otherHeaderId = -2;
    /**
     * This is the caller's own list, so the headers that refresh adds and removes also show up in
     * the caller's list.
     */
    private ArrayList<Pill> pills;
    /**
     * The reference time for reminder text and for all three due checks.
     */
    private long startDate;

    /**
     * constructor
     *
     * @param context   上下文context
     * @param pillsList 药丸数组
     * @param language  语言
     * @param date      当前日期时间
     */
    public PillListAdapter(Context context, ArrayList<Pill> pillsList,
                           Locale language, long date) {
        this.context = context;
        this.selectionMode = 0;
        this.pills = pillsList;
        this.locale = language;
        this.startDate = date;
        // Runs refresh at once, so the list is sorted and has its headers before the first
        // getView.
        this.refresh();// 更新数据
    }

    /**
     * 更新数据
     */
    public final void refresh() {
        // 获得药丸提示
        for (int i = 0; i < this.pills.size(); i++) {
            Pill pill = this.pills.get(i);

            // Only pills with notifications on get their remark replaced. Other pills keep the
            // remark they already had.
            if (pill.getNotificationSwitch() == 1) {
                String tipString = PillReminderText.getPillTip(this.context,
                        this.locale, pill, this.startDate);
                pill.setRemark(tipString);
            }
        }

        // 去除行ID为负的条目(如之前添加的头)
        for (int i = 0; i < pills.size(); i++) {
            // Removes header rows left from an earlier refresh. After each removal, i is set to -1
            // so the loop starts again at 0, which lets refresh run many times without stacking
            // duplicate headers.
            if (this.pills.get(i).getRowId() < 0) {
                this.pills.remove(i);
                i = -1;
            }
        }

        // The comparator puts the higher classify value first, so classify 1 (contraceptives)
        // comes before 0 (other). Inside a class, names are ordered by the locale's Collator.
        Collections.sort(this.pills, new PillNameComparator(this));// 按类别和名字排序

        // 在避孕药列表顶部添加一个头
        for (int i = 0; i < this.pills.size(); i++) {
            // The list is sorted, so the first pill with classify 1 starts that group and the
            // header goes just before it. The loop breaks after one insert, and if there are no
            // such pills, no header is added.
            if (this.pills.get(i).getClassify() == 1) {// 避孕药
                Pill pill = new Pill();
                pill.setRowId(-1);
                // Headers get classify -1 so the next loop, which looks for classify 0, never
                // matches a header.
                pill.setClassify(-1);
                this.pills.add(i, pill);
                break;
            }
        }

        // 在其它药丸列表顶部添加一个头
        for (int i = 0; i < this.pills.size(); i++) {
            if (this.pills.get(i).getClassify() == 0) {// 其它
                Pill pill = new Pill();
                pill.setRowId(-2);
                pill.setClassify(-1);
                this.pills.add(i, pill);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.pills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Header rows return -1 or -2 here; pill rows return their stored row id.
        Pill pill = this.pills.get(position);
        return pill.getRowId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        Pill pill = this.pills.get(position);

        // Any negative row id counts as a header. Only -1 and -2 get text.
        if (pill.getRowId() < 0) {// 头
            view = ThemeManager.inflateThemeLayout(this.context,
                    R.layout.note_pill_describe_item);
            TextView describe = ((TextView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.describe)));
            if (pill.getRowId() == contraceptiveHeaderId) {// 避孕药
                describe.setText(this.context
                        .getString(R.string.contraceptive_medicine));
            } else if (pill.getRowId() == otherHeaderId) {// 其它
                describe.setText(this.context.getString(R.string.other_medicine));
            }
        } else {// 药丸
            view = ThemeManager.inflateThemeLayout(this.context,
                    R.layout.note_pill_list_item);

            ImageView alarm = (ImageView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.alarm));
            alarm.setClickable(false);

            TextView pillName = (TextView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.pill_name));

            TextView pillDetails = (TextView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.pill_details));

            // 提醒的时间，默认隐藏
            TextView pillTime = (TextView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.pill_time));
            pillTime.setVisibility(View.GONE);

            CheckBox checkBox = (CheckBox) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.is_selected));
            // The checkbox ignores touches, so a tap reaches the selectArea listener set at the
            // end of this method.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);

            TextView checkBoxName = (TextView) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.checkbox_name));

            LinearLayout selectArea = (LinearLayout) view
                    .findViewById(ThemeManager.getThemeResourceId(this.context, R.id.touch_select_area));
            checkBox.setChecked(pill.isActive());
            selectArea.setVisibility(View.VISIBLE);
            // The default branch covers every type except 5, 7 and 9, including type 3.
            switch (pill.getPillType()) {
                default:// 普通避孕药及其它
                    checkBoxName.setText(this.context.getString(
                            R.string.taking_pill).toLowerCase(this.locale));// 选择复选框的方式提示“服药”,全部转换成小写
                    break;
                case 5:// 阴道环
                    checkBoxName.setText(this.context.getString(
                            R.string.insert_ring).toLowerCase(this.locale));// 选择复选框的方式提示“置入”
                    break;
                case 7:// 贴片
                    checkBoxName
                            .setText(this.context.getString(R.string.apply_patch).toLowerCase(this.locale));// 选择复选框的方式提示“使用”
                    break;
                case 9:// 注射针
                    checkBoxName
                            .setText(this.context.getString(R.string.take_injeciton).toLowerCase(this.locale));// 选择复选框的方式提示“注射”
                    break;
            }
            if (pill.getClassify() == 1) {// 避孕药
                alarm.setVisibility(View.VISIBLE);
                // For contraceptives, the alarm icon shows while notifications are off. When they
                // are on, it is swapped for the reminder time.
                if (pill.getNotificationSwitch() == 1) {
                    alarm.setVisibility(View.GONE);
                    pillTime.setVisibility(View.VISIBLE);
                    // Type 3 only sets the time and leaves selectArea visible. Types 5, 7 and 9
                    // show selectArea only on a due day.
                    switch (pill.getPillType()) {
                        case 3:// 普通避孕药
                            PillBirthControl pillBirthControl = new PillBirthControl(
                                    this.context, pill);
                            pillTime.setText(DateUtil.formatTime(this.context,
                                    pillBirthControl.getHour(),
                                    pillBirthControl.getMinute()));
                            break;
                        case 5:// 阴道环
                            PillVRing pillVring = new PillVRing(this.context, pill);
                            pillTime.setText(DateUtil.formatTime(this.context,
                                    pillVring.getHour(), pillVring.getMinute()));
                            if (this.isRingDue(pillVring)) {
                                selectArea.setVisibility(View.VISIBLE);// 使复选框可以选择
                            } else {
                                selectArea.setVisibility(View.GONE);// 使复选框不可以选择
                            }
                            break;
                        case 7:// 贴片
                            PillPatch pillPatch = new PillPatch(this.context, pill);
                            pillTime.setText(DateUtil.formatTime(this.context,
                                    pillPatch.getHour(), pillPatch.getMinute()));
                            if (this.isPatchDue(pillPatch)) {
                                selectArea.setVisibility(View.VISIBLE);// 使复选框可以选择
                            } else {
                                selectArea.setVisibility(View.GONE);// 使复选框不可以选择
                            }
                            break;
                        case 9:// 注射针
                            PillInjection pillInjection = new PillInjection(
                                    this.context, pill);
                            pillTime.setText(DateUtil.formatTime(this.context,
                                    pillInjection.getHour(),
                                    pillInjection.getMinute()));
                            if (this.isInjectionDue(pillInjection)) {
                                selectArea.setVisibility(View.VISIBLE);// 使复选框可以选择
                            } else {
                                selectArea.setVisibility(View.GONE);// 使复选框不可以选择
                            }
                            break;
                    }
                }
            } else {// 其它药丸(一般药物)
                alarm.setVisibility(View.GONE);

            }
            pillName.setText(pill.getName());

            if (pill.getRemark().equals("")) {
                pillDetails.setVisibility(View.GONE);
            } else {
                pillDetails.setVisibility(View.VISIBLE);
                pillDetails.setText(pill.getRemark());
            }
            // This runs after the due checks, so selectionMode 1 hides the select area even on a
            // due day.
            if (this.selectionMode == 1) {// 不可选
                selectArea.setVisibility(View.GONE);
            }
            // A new listener is created for each bound row. It holds this row's pill and checkbox.
            selectArea.setOnClickListener(new PillCheckClickListener(this, pill,
                    checkBox));
        }
        return view;
    }

    /**
     * 判定当前注射辅助这一天是否需要注射
     *
     * @param injection 注射针对象
     * @return 返回true为需要注射，false不需要
     */
    public final boolean isInjectionDue(PillInjection injection) {
        // Any time before the injection's start counts as due. Otherwise the day count is the
        // millisecond gap from the start of the current day to the start date, divided by
        // 86,400,000 and rounded half up, so 13.6 days gives 14.
        if (PillReminderText.withCurrentTimeOfDay(this.startDate) < injection
                .getStartDate()) {// 如果在药丸的开始时间之前，返回true
            return true;
        }
        // 当前日期和开始日期之间相隔的天数
        int restDateNum = new BigDecimal(
                (DateUtil.startOfDay(this.startDate) - injection
                        .getStartDate())
                        / (1000 * 3600 * 24d)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        // The injection is due every getIntervalWeeks()*7 days. For example, with week 2 it is due on days
        // 0, 14 and 28. A week of 0 makes the modulo throw ArithmeticException.
        if (restDateNum % (injection.getIntervalWeeks() * 7) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判定当前贴片这一天是否需要贴
     *
     * @param patch 贴片对象
     * @return 返回true需要贴，false不需要
     */
    public final boolean isPatchDue(PillPatch patch) {
        // As with injections, any time before the start counts as due. The day count is rounded
        // the same way.
        if (PillReminderText.withCurrentTimeOfDay(this.startDate) < patch
                .getStartDate()) {// 如果在药丸的开始时间之前，返回true
            return true;
        }
        // 当前日期和开始日期之间相隔的天数
        int restDateNum = new BigDecimal(
                (DateUtil.startOfDay(this.startDate) - patch
                        .getStartDate())
                        / (1000 * 3600 * 24d)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        // One cycle is 21 wear days plus the break days. With 7 break days the cycle is 28, so day
        // 35 maps to 7.
        int addDate = restDateNum % (21 + patch.getBreakDays());
        // A patch is due on days 0, 7 and 14 of each cycle. With a 28-day cycle, day 35 gives 7
        // and is due, while day 21 gives 21, falls in the break, and is not due.
        if (addDate < 21 && addDate % 7 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判定当前阴道环这一天是否需要置入
     *
     * @param ring 阴道环对象
     * @return 返回true为需要置入，false不需要
     */
    public final boolean isRingDue(PillVRing ring) {
        // Any time before the ring's start counts as due.
        if (PillReminderText.withCurrentTimeOfDay(this.startDate) < ring
                .getStartDate()) {// 如果在药丸的开始时间之前，返回true
            return true;
        }
        int days = ring.getContinueDays();
        int interval = ring.getBreakDays();

        // This is the same rounded whole-day gap used by the patch and injection checks.
        int restDateNum = new BigDecimal(
                (DateUtil.startOfDay(this.startDate) - ring
                        .getStartDate())
                        / (1000 * 3600 * 24d)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        // Due at the start of each cycle of continueDays plus breakDays. With 21 and 7 that is
        // days 0, 28 and 56, and day 14 is not due. A sum of 0 makes the modulo throw
        // ArithmeticException.
        if (restDateNum % (days + interval) == 0) {
            return true;
        }
        return false;
    }

}
