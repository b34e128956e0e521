/*
 * Builds the pregnancy settings list from the first entry of AppSettings.periods and opens a
 * dialog for whichever row is tapped. refreshItems clears and refills the items list that the
 * adapter wraps, and onResume calls it so changes made through dialogs or other screens show on
 * return. Each row's offset holds a string resource id, and onItemClick dispatches on that id
 * rather than on list position. Every date is menses_start moved forward by a day count
 * (pregnancyDate or period_length) through DateUtil.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.model.CalendarSettings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 怀孕设置页面
 */
public class PregnancyActivity extends BaseSettingActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<CalendarSettings> items;
    private SettingListAdapter adapter;
    /**
     * Set in onCreate from AppSettings, only after AppSettings.init() has run.
     */
    CalendarDao userManager;
    DateUtil dateUtil;

    /**
     * Countdown or overdue text built in refreshItems, and also the first choice in the
     * display-choice dialog.
     */
    private String daysText = "";

    /**
     * Weeks-and-days text for time elapsed since conception, and also the second choice in the
     * display-choice dialog.
     */
    private String timeText = "";
    /**
     * Receives the date picked from the start-date row.
     */
    private DateSetListener startDateListener = new PregnancyConceptionDateListener(
            this);
    /**
     * Receives the date picked from the due-date row.
     */
    private DateSetListener dueDateListener = new PregnancyPeriodLengthDateListener(
            this);
    /**
     * Package-visible so the static showPregnancyEndDateDialog can pass it to its picker.
     */
    DateSetListener pregnantEndDateListener = new PregnancyLastPeriodDateListener(
            this);

    /**
     * Holds only the mistake and pregnancy-over confirmations, so onPause dismisses just those two
     * dialogs.
     */
    private Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Must run before calendarDao and dateUtil are read below.
        AppSettings.init();
        listView = (ListView) this.findViewById(R.id.setting_list);
        userManager = AppSettings.calendarDao;
        dateUtil = AppSettings.dateUtil;

        items = new ArrayList<CalendarSettings>();
        // The adapter keeps this list instance, so refreshItems changes the list in place and then
        // notifies the adapter.
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        initActionBar();
        setTitleText(this.getString(R.string.set_pregnancy_title));
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }

    @Override
    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    final void refreshItems() {
        items.clear();
        // Every pregnancy row reads periods.get(0), so with no stored period the setup rows are
        // shown even in pregnancy mode.
        if (AppSettings.isPregnancyMode(this) && AppSettings.periods.size() > 0) {
            // Days elapsed since conception, where conception is taken as menses_start plus
            // pregnancyDate days.
            int days = dateUtil.daysBetween(dateUtil.addDays(
                    AppSettings.periods.get(0).getMenses_start(),
                    AppSettings.periods.get(0).getPregnancyDate()),
                    System.currentTimeMillis());
            // Days from conception to the due date; for example, period_length 280 and
            // pregnancyDate 14 give 266.
            int lengthFromStart = AppSettings.periods.get(0).getPeriod_length()
                    - AppSettings.periods.get(0).getPregnancyDate();
            // With 266 and days 100 this shows 165 days to go. At days 270 the else branch shows
            // 270 - 266 + 1 = 5 days late. Day 265 shows 0 to go and day 266 shows 1 day late.
            if (days < lengthFromStart) {
                daysText = (lengthFromStart - days - 1) + " " + getString(R.string.main_days_to_baby);
            } else {
                daysText = -(lengthFromStart
                        - days - 1) + " " + getString(R.string.main_days_late_to_baby);
            }

            // Counts the current day as elapsed: days 100 becomes 101, which is shown as 14 weeks
            // and 3 days.
            timeText = (getString(R.string.main_time_to_baby,
                    (days + 1) / 7, (days + 1) - (((days + 1) / 7) * 7))
                    + " " + getString(R.string.since_pregnency));

            // State 0 shows the due date with the countdown, and state 1 shows the conception date
            // with the elapsed time; any other value adds neither row. The order 0 then 1 matches
            // daysText then timeText in the choice dialog, whose checked index is this state.
            switch (AppSettings.getPregnancyState(this)) {
                case 0:
                    CalendarSettings item1 = new CalendarSettings();
                    item1.setMode(0);
                    item1.setOffset(R.string.due_date);
                    item1.setNameText(getString(R.string.due_date));
                    // Counts menses_start as day one, so the due date is period_length - 1 days
                    // after it.
                    item1.setDataText(dateUtil.formatDate(this, dateUtil.addDays(
                                    AppSettings.periods.get(0).getMenses_start(),
                                    AppSettings.periods.get(0).getPeriod_length() - 1),
                            locale));
                    items.add(item1);

                    CalendarSettings item2 = new CalendarSettings();
                    item2.setMode(0);
                    item2.setOffset(R.string.choose_pregnancy_tip);
                    item2.setNameText(getString(R.string.choose_pregnancy_tip));
                    item2.setDataText(daysText);
                    items.add(item2);
                    break;
                case 1:
                    CalendarSettings item1b = new CalendarSettings();
                    item1b.setMode(0);
                    item1b.setOffset(R.string.start_date);
                    item1b.setNameText(getString(R.string.start_date));
                    item1b.setDataText(dateUtil.formatDate(this, dateUtil.addDays(
                                    AppSettings.periods.get(0).getMenses_start(),
                                    AppSettings.periods.get(0).getPregnancyDate()),
                            locale));
                    items.add(item1b);

                    CalendarSettings item2b = new CalendarSettings();
                    item2b.setMode(0);
                    item2b.setOffset(R.string.choose_pregnancy_tip);
                    item2b.setNameText(getString(R.string.choose_pregnancy_tip));
                    item2b.setDataText(timeText);
                    items.add(item2b);
                    break;
            }

            CalendarSettings item4 = new CalendarSettings();
            item4.setMode(0);
            item4.setOffset(R.string.pregnancy_mistake);
            item4.setNameText(getString(R.string.pregnancy_mistake));
            item4.setDataText(getString(R.string.by_mistake));
            items.add(item4);

            CalendarSettings item6 = new CalendarSettings();
            item6.setMode(0);
            item6.setOffset(R.string.pregnancy_over);
            item6.setNameText(getString(R.string.pregnancy_over));
            item6.setDataText(getString(R.string.delivery_or_miscarriage));
            items.add(item6);

            // The forum row is offered only when the locale language is English.
            if (locale.getLanguage().toLowerCase().equals("en")) {
                CalendarSettings item7 = new CalendarSettings();
                item7.setMode(0);
                item7.setOffset(R.string.im_pregnant);
                item7.setNameText(getString(R.string.im_pregnant));
                items.add(item7);
            }
        } else {
            // Not pregnant: shows a tip row and a mode-1 row whose flag starts false.
            CalendarSettings item1 = new CalendarSettings();
            item1.setMode(0);
            item1.setOffset(R.string.set_pregnancy_tip);
            item1.setNameText(getString(R.string.set_pregnancy_tip));
            items.add(item1);


            CalendarSettings item2 = new CalendarSettings();
            item2.setMode(1);
            item2.setOffset(R.string.i_now_pregnancy);
            item2.setNameText(getString(R.string.i_now_pregnancy));
            item2.setFlag(false);
            items.add(item2);

            if (locale.getLanguage().toLowerCase().equals("en")) {
                CalendarSettings item3 = new CalendarSettings();
                item3.setMode(0);
                item3.setOffset(R.string.im_pregnant);
                item3.setNameText(getString(R.string.im_pregnant));
                items.add(item3);
            }
        }

        adapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch uses the string id stored as the offset, so the code needs no knowledge of row
        // positions.
        int offset = items.get(position).getOffset();
        if (offset == R.string.i_now_pregnancy) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.pregnancy_begin));
            builder.setPositiveButton(getString(R.string.continue_text), new PregnancyStartClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } else if (offset == R.string.start_date) {
            Calendar calendar = Calendar.getInstance();
            // Opens on the current conception date, with 0 as the lower bound and menses_start
            // plus period_length as the upper bound.
            calendar.setTimeInMillis(dateUtil.addDays(AppSettings.periods.get(0).getMenses_start(),
                    AppSettings.periods.get(0).getPregnancyDate()));
            long endDate = dateUtil.addDays(
                    AppSettings.periods.get(0).getMenses_start(),
                    AppSettings.periods.get(0).getPeriod_length());
            PeriodDateDialog dialog = new PeriodDateDialog(
                    this,
                    startDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    0,
                    endDate);
            dialog.setTexts(getString(R.string.start_date),
                    getString(R.string.date_time_set),
                    getString(R.string.cancel));
            dialog.setStartType(6);
            dialog.show();
        } else if (offset == R.string.due_date) {
            Calendar calendar = Calendar.getInstance();
            // Opens on the due date as shown in the list, which is period_length - 1 days after
            // menses_start.
            calendar.setTimeInMillis(dateUtil.addDays(
                    AppSettings.periods.get(0).getMenses_start(),
                    AppSettings.periods.get(0).getPeriod_length() - 1));

            long startDate = AppSettings.periods.get(0).getMenses_start();
            int endType = 4;
            // When a conception offset is stored, the earliest allowed date becomes the conception
            // date and end type 3 replaces 4.
            if (AppSettings.periods.get(0).getPregnancyDate() > 0) {
                startDate = dateUtil.addDays(startDate,
                        AppSettings.periods.get(0).getPregnancyDate());
                endType = 3;
            }
            // The latest allowed date is 349 days after menses_start.
            long endDate = dateUtil.addDays(
                    AppSettings.periods.get(0).getMenses_start(), 349);
            PeriodDateDialog dialog = new PeriodDateDialog(
                    this,
                    dueDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    startDate,
                    endDate);
            dialog.setTexts(getString(R.string.due_date),
                    getString(R.string.date_time_set),
                    getString(R.string.cancel));
            dialog.setEndType(endType);
            dialog.setStartType(8);
            dialog.show();
        } else if (offset == R.string.choose_pregnancy_tip) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.choose_pregnancy_title));
            // This local array shadows the items field. The checked entry is the current pregnancy
            // state, so the order must stay daysText then timeText.
            String[] items = {daysText, timeText};
            int index = AppSettings.getPregnancyState(this);
            builder.setSingleChoiceItems(items, index, new PregnancyChoiceClickListener(this));
            builder.show();
        } else if (offset == R.string.pregnancy_mistake) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.pregnancy_mistake_tip));
            builder.setPositiveButton(getString(R.string.turn_off), new PregnancyEndClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            // Kept in the field so onPause can dismiss it.
            dialog = builder.create();
            dialog.show();
        } else if (offset == R.string.pregnancy_over) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.pregnancy_over_tip));
            builder.setPositiveButton(getString(R.string.no_longer_pregnant), new PregnancyRefreshClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            dialog = builder.create();
            dialog.show();
        } else if (offset == R.string.im_pregnant) {
            // Opens ForumActivity with the Type extra set to 3.
            Intent intent = new Intent(this, ForumActivity.class);
            intent.putExtra("Type", 3);
            startActivity(intent);
        }
    }

    // Lets the user pick the date on which the pregnancy ended
    static void showPregnancyEndDateDialog(PregnancyActivity activity) {
        // Opens on today. The bounds and end type follow the due-date picker: the earliest date is
        // the conception date or menses_start, and the latest is 349 days after menses_start.
        Calendar calendar = Calendar.getInstance();
        long startDate = AppSettings.periods.get(0).getMenses_start();
        int endType = 4;
        if (AppSettings.periods.get(0).getPregnancyDate() > 0) {
            startDate = AppSettings.dateUtil.addDays(startDate,
                    AppSettings.periods.get(0).getPregnancyDate());
            endType = 3;
        }
        long endDate = AppSettings.dateUtil.addDays(
                AppSettings.periods.get(0).getMenses_start(), 349);
        PeriodDateDialog dialog = new PeriodDateDialog(
                activity,
                activity.pregnantEndDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                startDate,
                endDate);
        dialog.setTexts(activity.getString(R.string.pregnant_end_date),
                activity.getString(R.string.date_time_set),
                activity.getString(R.string.cancel));
        dialog.setEndType(endType);
        dialog.setStartType(8);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen directly and consumes the key.
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    public final void setPageName() {
        pageName = "怀孕设置页面";
    }

}
