/*
 * Robolectric tests for CalendarActivity's month view: marking a period's start and end on day
 * cells, the predicted next period, deleting and guarding periods, and moving between months by
 * buttons, swipe and date picker. They also cover the panel for a selected day. Day cells use
 * their day of month as view id, and activity.cells holds them in day order, so day d is
 * cells.get(d - 1). Several tests first step back one month, so every day they tap lies before
 * today. Stored periods are read back through the shared AppSettings.periods list.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.SettingsScreensTest.nextStarted;
import static com.dralavia.periodcalendar.setting.SettingsScreensTest.pressLatestDialogButton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.setting.CalendarLegendActivity;
import com.dralavia.periodcalendar.setting.HowToAdjustActivity;
import com.dralavia.periodcalendar.subnote.NotePillActivity;
import com.dralavia.periodcalendar.view.CalendarCell;
import com.dralavia.periodcalendar.view.CalendarCellForDefault;
import com.dralavia.periodcalendar.view.CalendarCellForHolo;
import com.dralavia.periodcalendar.view.CalendarCellForIOS;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The month calendar: marking, predicting and deleting periods, and changing the month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {
    private CalendarActivity activity;

    @Before
    public void setUp() {
        AppSettings.syncSettings(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    /** Selects the day, then taps it again for its period menu or picker. */
    private void tapTwice(int day) {
        activity.findViewById(day).performClick();
        activity.findViewById(day).performClick();
    }

    private static void clickItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void monthButtonsChangeTheTitlesMonth() {
        String shown = title();
        // The expected title is built from today minus one month, in the activity's own locale, so
        // the check holds whatever the current month.
        activity.findViewById(R.id.bt_pre).performClick();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        assertEquals(DateUtil.formatMonthYear(activity, month.getTimeInMillis(), activity.locale), title());
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals(shown, title());
    }

    @Test
    public void startAndEndShowThePeriodAndTheNextOneACycleLater() {
        activity.findViewById(R.id.bt_pre).performClick();
        tapTwice(3);
        // Tapping day 3 twice asks to start a period there, and the positive button confirms it.
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        tapTwice(6);
        // On day 6, item 0 of the menu ends the period, confirmed by the positive button.
        clickItem(0);
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        for (int day = 3; day <= 6; day++) {
            Cell cell = activity.cells.get(day - 1);
            assertTrue("day " + day, cell.isMensesDay() && !cell.isPrediction());
        }
        // Days 3 to 6 are real period days, with the start at index 2 and the end at index 5; day
        // 7 is not marked.
        assertTrue(activity.cells.get(2).isMensesStart() && activity.cells.get(5).isMensesEnd());
        assertFalse(activity.cells.get(6).isMensesDay());
        // The predicted next start is the start date plus the stored period_length, so with a
        // length of 28 a start on day 3 lands on day 31 or in the next month.
        long next = DateUtil.addDays(activity.cells.get(2).getNote().getDate(),
                AppSettings.periods.get(0).getPeriod_length());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(next);
        // When that date falls in the following month, the view is moved one month forward before
        // the cell is read.
        if (DateUtil.startOfMonth(next) != DateUtil.startOfMonth(activity.currentTime)) {
            activity.findViewById(R.id.bt_next).performClick();
        }
        Cell predicted = activity.cells.get(day.get(Calendar.DAY_OF_MONTH) - 1);
        assertTrue(predicted.isMensesStart() && predicted.isPrediction());
    }

    @Test
    public void deletingAStartRemovesIt() {
        activity.findViewById(R.id.bt_pre).performClick();
        long start = activity.cells.get(9).getNote().getDate();
        PeriodCompat period = new PeriodCompat();
        period.setMenses_start(start);
        // A period is inserted directly at day 10, and refreshCalendar rebuilds the cells to
        // include it.
        assertTrue(DateUtil.insertPeriod(activity, period));
        activity.refreshCalendar(activity.currentTime);
        tapTwice(10);
        // Item 3 of day 10's menu leads to a second list whose item 0 removes the start, leaving
        // no period and day 10 unmarked.
        clickItem(3);
        clickItem(0);
        assertEquals(0, AppSettings.periods.size());
        assertFalse(activity.cells.get(9).isMensesDay());
    }

    @Test
    public void aStartMoreThan100DaysAheadAsksFirst() {
        // 101 days ahead opens a warning dialog and stores nothing yet; 100 days ahead is stored
        // at once, so 100 is the last day accepted without asking.
        long date = DateUtil.addDays(System.currentTimeMillis(), 101);
        CalendarActivity.startPeriod(activity, date);
        assertEquals(0, AppSettings.periods.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.warning), shadowOf(dialog).getTitle().toString());
        CalendarActivity.startPeriod(activity, DateUtil.addDays(System.currentTimeMillis(), 100));
        assertEquals(1, AppSettings.periods.size());
    }

    @Test
    public void aSwipeOfAtLeast100PixelsChangesTheMonth() {
        String shown = title();
        View grid = activity.findViewById(R.id.calendar_layout);
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 300 to 150, 150 pixels to the left, which must move the view to
        // the next month.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 50, 0));
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertEquals(DateUtil.formatMonthYear(activity, month.getTimeInMillis(), activity.locale), title());
        assertFalse(shown.equals(title()));
    }

    @Test
    public void tappingTheTitleJumpsToThePickedMonth() {
        activity.findViewById(R.id.top_title).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(2021, 4, 9);
        pressLatestDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DateUtil.formatMonthYear(activity, DateUtil.toMillis(2021, 4, 9), activity.locale), title());
    }

    @Test
    public void theSelectedDaysPanelShowsItsNote() {
        activity.findViewById(R.id.bt_pre).performClick();
        // Day 15 gets a note with a temperature, a weight, two moods, a level 2 symptom and text,
        // and refreshCalendar reloads it before the day is selected.
        NoteCompat note = activity.cells.get(14).getNote();
        note.setTemperature(36.6);
        note.setWeight(150);
        note.setMoods("1,2,");
        note.setSymptoms("3:2#");
        note.setNote("hello");
        DateUtil.saveNote(activity, note);
        activity.refreshCalendar(activity.currentTime);
        activity.findViewById(15).performClick();
        assertEquals("36.6" + activity.getString(R.string.C), text(R.id.temp_text));
        // Weight 150 shows as 150.0 with the pound unit string, and the temperature shows with the
        // Celsius string.
        assertEquals("150.0" + activity.getString(R.string.lb), text(R.id.weight_text));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.mood_list)).getChildCount());
        ViewGroup symptom = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sypm_list)).getChildAt(0);
        // A level 2 symptom shows its second star and hides the third.
        assertEquals(View.GONE, symptom.findViewById(R.id.star_3).getVisibility());
        assertEquals(View.VISIBLE, symptom.findViewById(R.id.star_2).getVisibility());
        // Mood ids 1 and 2 appear in the note text as the angelic and angry mood names, joined by
        // a comma and two spaces.
        assertTrue(text(R.id.note_text), text(R.id.note_text).contains(activity.getString(R.string.notelist_note) + ":  hello")
                && text(R.id.note_text).contains(activity.getString(R.string.mode_angelic) + ",  " + activity.getString(R.string.mode_angry)));
    }

    @Test
    public void helpHintGivesWayToTheIconAndOpensTheLegend() {
        // The help hint shows on first open; tapping it hides it, shows the info icon and opens
        // CalendarLegendActivity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        activity.findViewById(R.id.progress_bar).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_icon_info).getVisibility());
        assertEquals(CalendarLegendActivity.class.getName(), nextStarted(activity));
        // With a Japanese locale the info icon opens LegendActivity instead.
        activity.locale = new Locale("ja");
        activity.findViewById(R.id.bt_icon_info).performClick();
        assertEquals(LegendActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void theLegendsHelpLinksOpenTheirGuides() {
        CalendarLegendActivity legend = Robolectric.buildActivity(CalendarLegendActivity.class).setup().get();
        legend.findViewById(R.id.legend_help_adjust).performClick();
        assertEquals(HowToAdjustActivity.class.getName(),
                shadowOf(legend).getNextStartedActivity().getComponent().getClassName());
        // The condom line of the legend ends with the same string the note list uses.
        assertTrue(((TextView) legend.findViewById(R.id.with_condom)).getText().toString()
                .endsWith(legend.getString(R.string.notelist_with_condom)));
    }

    @Test
    public void backReturnsToTheTimelineItCameFromAndTheTimelineButtonOpensIt() {
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
        // Opened without the from_time_line extra, back only finishes; with the extra, back starts
        // TimeLineActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        CalendarActivity fromTimeline = Robolectric.buildActivity(CalendarActivity.class,
                new Intent().putExtra("from_time_line", true)).setup().get();
        fromTimeline.findViewById(R.id.bt_back).performClick();
        assertEquals(TimeLineActivity.class.getName(),
                shadowOf(fromTimeline).getNextStartedActivity().getComponent().getClassName());
        CalendarActivity other = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // The timeline button both finishes the calendar and starts TimeLineActivity.
        other.findViewById(R.id.bt_time_line).performClick();
        assertTrue(other.isFinishing());
        assertEquals(TimeLineActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPillNotificationOpensThePillNote() {
        CalendarActivity opened = Robolectric.buildActivity(CalendarActivity.class,
                new Intent().putExtra("notification_pill_model", -4)).setup().get();
        Intent pill = shadowOf(opened).getNextStartedActivity();
        assertEquals(NotePillActivity.class.getName(), pill.getComponent().getClassName());
        // The notification's pill model value, -4 here, is passed on unchanged as the model extra.
        assertEquals(-4, pill.getIntExtra("model", 0));
    }

    @Test
    public void theCodesChecksStopWrongPeriods() {
        activity.findViewById(R.id.bt_pre).performClick();
        long day10 = activity.cells.get(9).getNote().getDate();
        // Ending a period with no start only shows the no_start_tip toast.
        CalendarActivity.endPeriod(activity, day10);
        assertEquals(activity.getString(R.string.no_start_tip), ShadowToast.getTextOfLatestToast());
        CalendarActivity.startPeriod(activity, day10);
        // A second start two days after the first is not added; the dialog offers to replace it
        // instead, and the count stays at 1.
        CalendarActivity.startPeriod(activity, DateUtil.addDays(day10, 2));
        assertEquals(1, AppSettings.periods.size());
        assertEquals(activity.getString(R.string.replace),
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tapTwice(8);
        // Day 8, two days before the stored start, offers only two menu items.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        AppSettings.setPregnancyMode(activity, true);
        // In pregnancy mode a new start shows the now_pregnancy message and adds nothing.
        CalendarActivity.startPeriod(activity, DateUtil.addDays(day10, 12));
        assertEquals(activity.getString(R.string.now_pregnancy),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, AppSettings.periods.size());
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, which the colour check below reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everySkinsCellColoursPeriodAndPredictedDays() {
        Cell period = new Cell();
        period.setDay(3);
        period.setMensesDay(true);
        period.getNote().setSymptoms("24:4#");
        Cell predicted = new Cell();
        predicted.setDay(4);
        predicted.setMensesDay(true);
        predicted.setPrediction(true);
        // Cells 0 to 2 draw a period day in the three skins and cells 3 to 5 a predicted day, all
        // built with the same 480 and 800 arguments.
        CalendarCell[] cells = {new CalendarCellForDefault(activity, period, 480, 800),
                new CalendarCellForHolo(activity, period, 480, 800), new CalendarCellForIOS(activity, period, 480, 800),
                new CalendarCellForDefault(activity, predicted, 480, 800),
                new CalendarCellForHolo(activity, predicted, 480, 800), new CalendarCellForIOS(activity, predicted, 480, 800)};
        for (int i = 0; i < cells.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888);
            cells[i].measure(0, 0);
            cells[i].layout(0, 0, 68, 68);
            cells[i].draw(new Canvas(bitmap));
            cells[i].draw(new Canvas(bitmap));
            boolean coloured = false;
            // Scans the middle column of the 68 by 68 bitmap for one exact ARGB value: the first
            // value for the three period cells, the second for the three predicted ones.
            for (int y = 0; y < 68; y++) {
                coloured |= bitmap.getPixel(34, y) == (i < 3 ? 0xFFE71123 : 0xFFFFC4CB);
            }
            assertTrue("cell " + i, coloured);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
