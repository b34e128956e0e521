/*
 * Tests the history list in LogActivity and the add-period flow, and provides helpers that other
 * tests reuse. addPeriod stores a period's start and its inclusive end through DateUtil, and
 * pickStart drives the add button's date dialog and confirms it. AppSettings.periods is a static
 * list, so each test first reloads it from its own empty store. The assertions cover the shown
 * dates, cycle lengths and average, the follow-up end dialog, a pregnancy's length, and a start
 * more than 30 days ahead being refused.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryLogTest {

    /** AppSettings keeps the current user's periods in a static list: load this test's (empty) store. */
    @Before
    public void loadPeriods() {
        // HistoryChartTest calls this method as well, so the same reload runs before its tests.
        AppSettings.syncSettings(RuntimeEnvironment.getApplication());
    }

    /** Saves a period of the given number of days for the current user. */
    static void addPeriod(int year, int month, int day, int days) {
        PeriodCompat period = new PeriodCompat();
        // Months count from 0: toMillis(2024, 0, 1) is the date the list shows as 2024-01-01.
        long start = DateUtil.toMillis(year, month, day);
        period.setMenses_start(start);
        DateUtil.insertPeriod(RuntimeEnvironment.getApplication(), period);
        // The end is inclusive: a 5-day period from Jan 1 ends on Jan 1 + 4 = Jan 5, which matches
        // the last entry of ends below.
        DateUtil.setPeriodEnd(RuntimeEnvironment.getApplication(), DateUtil.addDays(start, days - 1));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedPeriodsWithLengthsAndAverageCycle() {
        addPeriod(2024, 0, 1, 5);
        addPeriod(2024, 0, 29, 4);
        addPeriod(2024, 1, 28, 6);
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.log_list);
        assertEquals(3, list.getAdapter().getCount());
        // Rows are expected newest first; 2024 is a leap year, so the 6-day period from Feb 28
        // ends on Mar 4.
        String[] starts = {"2024-02-28", "2024-01-29", "2024-01-01"};
        String[] ends = {"2024-03-04", "2024-02-01", "2024-01-05"};
        // A row's cycle runs to the next newer start: Jan 1 to Jan 29 is 28 days, Jan 29 to Feb 28
        // is 30, and the newest row has no next start, so it shows "/".
        String[] cycles = {"/", "30", "28"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The expected text is formatted by DateUtil in the activity's locale, so the test
            // passes under any device language.
            assertEquals(DateUtil.formatDate(activity, DateUtil.parseDate(starts[i]), activity.locale), text(row, R.id.menses_start));
            assertEquals(DateUtil.formatDate(activity, DateUtil.parseDate(ends[i]), activity.locale), text(row, R.id.menses_end));
            assertEquals(cycles[i], text(row, R.id.period_length));
        }
        // The average of the two known cycles is (28 + 30) / 2 = 29.
        assertEquals("29", text(activity.getWindow().getDecorView(), R.id.avg_period));
    }

    private static void pickStart(LogActivity activity, long date) {
        // Clicking add_layout opens the date picker dialog.
        activity.findViewById(R.id.add_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the confirm button finish, including any
        // dialog it opens next.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is dismissed so that a dialog still showing afterwards can only be one the
        // confirmation opened.
        picker.dismiss();
    }

    @Test
    public void aStartAddedFromTheHistoryAsksForItsEnd() {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        // A start 10 days back is within the allowed range, so the end dialog is expected to
        // follow.
        pickStart(activity, DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), -10));
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        // The follow-up dialog is recognised by its main_period_end title.
        assertEquals(activity.getString(R.string.main_period_end), text(end.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aPregnancyKeepsItsLengthWhenAnotherPeriodIsAdded() {
        addPeriod(2024, 0, 1, 5);
        // The only stored period becomes the pregnancy that is changed below.
        PeriodCompat pregnancy = AppSettings.periods.get(0);
        pregnancy.setPregnancy(true);
        pregnancy.setPeriod_length(274); // its end, as PregnancyEndDialog saves it
        CalendarDao.updatePeriod(RuntimeEnvironment.getApplication(), pregnancy);
        addPeriod(2024, 11, 1, 5);
        // The assertion expects the January pregnancy at index 1 once the December period is
        // added, and its length must still be 274.
        assertEquals(274, AppSettings.periods.get(1).getPeriod_length());
    }

    @Test
    public void periodStartMoreThan30DaysAheadIsRefused() {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        long today = DateUtil.startOfDay(System.currentTimeMillis());
        // 40 days ahead is past the 30-day limit, so nothing is saved and a dialog stays open.
        pickStart(activity, DateUtil.addDays(today, 40));
        assertEquals(0, AppSettings.periods.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second pick 10 days back is accepted and saved with exactly that start.
        pickStart(activity, DateUtil.addDays(today, -10));
        assertEquals(1, AppSettings.periods.size());
        assertEquals(DateUtil.addDays(today, -10), AppSettings.periods.get(0).getMenses_start());
    }
}
