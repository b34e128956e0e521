/*
 * Changes a setting through its own settings screen, then opens CalendarActivity or a note screen
 * to check that the change shows there. The settings screens are driven with SettingsScreensTest's
 * row and dialog helpers. calendar opens the month of a given date through the "current_time"
 * extra, and cellOn picks that date's cell. The cases are a custom cycle length, Monday as the
 * first day of the week, a hidden mood and a renamed symptom.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.setting.CalendarSettingActivity;
import com.dralavia.periodcalendar.setting.LengthActivity;
import com.dralavia.periodcalendar.setting.MoodSettingActivity;
import com.dralavia.periodcalendar.setting.PeriodPredictionActivity;
import com.dralavia.periodcalendar.setting.SettingsScreensTest;
import com.dralavia.periodcalendar.setting.SypmSettingActivity;
import com.dralavia.periodcalendar.subnote.NoteMoodActivity;
import com.dralavia.periodcalendar.subnote.NoteSymptomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** What the settings store is what the calendar and the note screens show. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCalendarEffectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CalendarActivity calendar(long month) {
        // "current_time" carries the first of the month the calendar should open on.
        Intent intent = new Intent(app, CalendarActivity.class).putExtra("current_time", DateUtil.startOfMonth(month));
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    private static Cell cellOn(CalendarActivity calendar, long date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        // Cell 0 is taken as the 1st of the month, so the 20th is cell 19.
        return calendar.cells.get(day.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Test
    public void cycleLengthSetInLengthActivityIsWhatTheCalendarPredictsWith() {
        // The static period list is emptied so this test's single period is the only base for the
        // prediction.
        AppSettings.periods = new ArrayList<>();
        PeriodCompat period = new PeriodCompat();
        // A start 10 days back leaves both the 28-day and the 35-day marks in the future.
        long start = DateUtil.addDays(DateUtil.getTodayMillis(), -10);
        period.setMenses_start(start);
        DateUtil.insertPeriod(app, period);

        PeriodPredictionActivity prediction = Robolectric.buildActivity(PeriodPredictionActivity.class).setup().get();
        SettingsScreensTest.clickRow(prediction, R.string.use_default);
        // Choosing the use_default row and then the neutral button starts LengthActivity, whose
        // intent is read next.
        SettingsScreensTest.pressLatestDialogButton(AlertDialog.BUTTON_NEUTRAL);
        Intent edit = shadowOf(prediction).getNextStartedActivity();
        ActivityController<LengthActivity> length = Robolectric.buildActivity(LengthActivity.class, edit).setup();
        ((EditText) length.get().findViewById(R.id.length_input)).setText("35");
        // The screen is paused before the calendar opens, so the typed 35 is expected to be stored
        // by then.
        length.pause();

        // The next start is predicted 35 days after the last one: 10 days ago + 35 is 25 days from
        // today.
        long predicted = DateUtil.addDays(start, 35);
        Cell cell = cellOn(calendar(predicted), predicted);
        assertTrue(cell.isMensesStart() && cell.isPrediction());
        long usual = DateUtil.addDays(start, 28);
        // The 28-day mark must no longer be a start once 35 is set.
        assertFalse(cellOn(calendar(usual), usual).isMensesStart());
    }

    @Test
    public void mondayAsFirstDayReordersTheWeekHeader() {
        long today = DateUtil.getTodayMillis();
        // By default the week header starts on Sunday.
        assertEquals(app.getString(R.string.sunday),
                ((TextView) calendar(today).findViewById(R.id.first_of_week)).getText().toString());
        CalendarSettingActivity settings = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        SettingsScreensTest.clickRow(settings, R.string.first_day_of_week);
        // Item 1 of the first-day dialog is Monday.
        SettingsScreensTest.chooseInLatestDialog(1);
        CalendarActivity calendar = calendar(today);
        assertEquals(app.getString(R.string.monday),
                ((TextView) calendar.findViewById(R.id.first_of_week)).getText().toString());
        // Sunday moves to the last column once Monday comes first.
        assertEquals(app.getString(R.string.sunday),
                ((TextView) calendar.findViewById(R.id.seventh_of_week)).getText().toString());
    }

    private GridView moodScreen() {
        // An empty Cell stands for a note with nothing chosen yet, which the mood screen needs to
        // open.
        Intent intent = new Intent(app, NoteMoodActivity.class).putExtra("cell", new Cell());
        return (GridView) Robolectric.buildActivity(NoteMoodActivity.class, intent).setup().get()
                .findViewById(R.id.scroll_list);
    }

    @Test
    public void hiddenMoodIsNoLongerOfferedOnTheMoodScreen() {
        // The count before the change is the baseline for the one-fewer check below.
        int offered = moodScreen().getAdapter().getCount();
        MoodSettingActivity settings = Robolectric.buildActivity(MoodSettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.symp_list);
        View row = list.getAdapter().getView(0, null, list);
        // Clicking the first mood's is_selected toggle hides that mood.
        row.findViewById(R.id.is_selected).performClick();

        GridView moods = moodScreen();
        assertEquals(offered - 1, moods.getAdapter().getCount());
        String label = ((TextView) row.findViewById(R.id.symp_text)).getText().toString();
        for (int i = 0; i < moods.getAdapter().getCount(); i++) {
            View mood = moods.getAdapter().getView(i, null, moods);
            // The hidden mood's label must not appear on any remaining tile.
            assertFalse(label.equals(((TextView) mood.findViewById(R.id.mood_text)).getText().toString()));
        }
    }

    @Test
    public void renamedSymptomShowsUnderItsNewName() {
        SypmSettingActivity settings = Robolectric.buildActivity(SypmSettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.symp_list);
        // Clicking the first symptom row opens a dialog whose view is the name field.
        list.getAdapter().getView(0, null, list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("Cramps at night");
        SettingsScreensTest.pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);

        Intent intent = new Intent(app, NoteSymptomActivity.class).putExtra("cell", new Cell());
        NoteSymptomActivity note = Robolectric.buildActivity(NoteSymptomActivity.class, intent).setup().get();
        // Idling the main looper for 200 ms of shadow time runs the delayed work that fills the
        // symptom list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView symptoms = (ListView) note.findViewById(R.id.symptom_list);
        View first = symptoms.getAdapter().getView(0, null, symptoms);
        assertEquals("Cramps at night", ((TextView) first.findViewById(R.id.symptom_text)).getText().toString());
    }
}
