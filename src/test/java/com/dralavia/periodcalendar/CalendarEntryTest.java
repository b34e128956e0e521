/*
 * Robolectric tests for CalendarEntryActivity, the screen for one day, and the note screens its
 * rows open. Each test builds the entry for a fixed date and taps a row by its numeric view id. It
 * then runs the screen that row starts for a result, edits it, leaves it with back and reads the
 * day's stored note through DateUtil.getCell. Robolectric does not pass results between
 * activities, so back hands the note screen's result code and intent to the entry by hand. open
 * keeps the started intent in the started field so back can match the result to its request.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The day entry and its note screens: what they save for the day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEntryTest {
    /**
     * Every test works on this one day, and the same millisecond value goes to the entry and to
     * getCell, so reads find the note that was written.
     */
    private final long date = DateUtil.toMillis(2024, 2, 12);
    private CalendarEntryActivity entry;
    private Intent started;

    @Before
    public void setUp() {
        AppSettings.syncSettings(RuntimeEnvironment.getApplication());
        entry = Robolectric.buildActivity(CalendarEntryActivity.class,
                new Intent().putExtra("date", date)).setup().get();
    }

    private NoteCompat saved() {
        return DateUtil.getCell(entry, date, false).getNote();
    }

    /** Taps the entry row and runs the note screen it opens. */
    private Activity open(int row) {
        entry.findViewById(row).performClick();
        // The row starts its screen for a result; the intent is kept so back can hand the result
        // over under the same request.
        started = shadowOf(entry).getNextStartedActivityForResult().intent;
        // The screen is built from the started intent itself, so it gets the extras the entry put
        // in.
        Activity screen = Robolectric.buildActivity(classOf(started), started).setup().get();
        // Moves the main looper clock on by 200 ms so work the screen posts with a delay on start
        // has run before the test touches its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's component so Robolectric can build it; a
            // missing class fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the note screen with back, which saves it, and returns its result to the entry. */
    private void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // receiveResult delivers the note screen's result to the entry's onActivityResult, as the
        // system would after the screen finishes.
        shadowOf(entry).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void clickRow(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        // getView with a null convertView inflates a new row with its click listener and clicks
        // it, so the tap goes through the adapter's own handler without the list being laid out.
        adapter.getView(position, null, list).performClick();
    }

    /** The intercourse row (9) is shown or hidden by the intercourse option, not the contraceptives one. */
    @Test
    public void theIntercourseRowFollowsTheIntercourseOption() {
        // With contraceptives off, the view with id 9 is present; with contraceptives on and
        // intercourse off, it is absent. Each check builds a new entry, so the rows are chosen
        // afresh from the current settings.
        AppSettings.setContraceptiveEnabled(entry, false);
        assertTrue(Robolectric.buildActivity(CalendarEntryActivity.class, new Intent().putExtra("date", date))
                .setup().get().findViewById(9) != null);
        AppSettings.setContraceptiveEnabled(entry, true);
        AppSettings.setIntercourseEnabled(entry, false);
        assertTrue(Robolectric.buildActivity(CalendarEntryActivity.class, new Intent().putExtra("date", date))
                .setup().get().findViewById(9) == null);
    }

    @Test
    public void noteMoodsSymptomWeightAndTemperatureAreSavedAndReadBack() {
        // Rows 3, 6, 5, 7 and 8 open the note, mood, symptom, weight and temperature screens in
        // turn, and each is saved by back.
        Activity note = open(3);
        ((EditText) note.findViewById(R.id.note)).setText("cramps at night");
        back(note);

        Activity moods = open(6);
        AdapterView<?> grid = moods.findViewById(R.id.scroll_list);
        // Taps the first two moods; their ids are read from the adapter afterwards to build the
        // expected string.
        clickRow(grid, 0);
        clickRow(grid, 1);
        back(moods);

        Activity symptoms = open(5);
        AdapterView<?> list = symptoms.findViewById(R.id.symptom_list);
        // The adapter's item is the symptom id, read here to predict how it is stored.
        int symptomId = (Integer) list.getAdapter().getItem(0);
        // The third star sets that symptom's level to 3.
        list.getAdapter().getView(0, null, list).findViewById(R.id.star_3).performClick();
        back(symptoms);

        Activity weight = open(7);
        ((EditText) weight.findViewById(R.id.weight)).setText("150.0");
        ((EditText) weight.findViewById(R.id.height)).setText("165.0");
        back(weight);

        Activity temperature = open(8);
        ((EditText) temperature.findViewById(R.id.temp)).setText("36.6");
        back(temperature);

        NoteCompat note2 = saved();
        assertEquals("cramps at night", note2.getNote());
        int first = (Integer) grid.getAdapter().getItem(0);
        int second = (Integer) grid.getAdapter().getItem(1);
        // Moods are stored as ids, each followed by a comma, so ids 1 and 2 give 1,2,; symptoms
        // are stored as id:level#, so symptom 7 at level 3 gives 7:3#.
        assertEquals(first + "," + second + ",", note2.getMoods());
        assertEquals(symptomId + ":3#", note2.getSymptoms());
        assertEquals(150.0, note2.getWeight(), 0.001);
        assertEquals(165.0, note2.getHeight(), 0.001);
        assertEquals(36.6, note2.getTemperature(), 0.001);
        // Back on the entry, row 8 shows the temperature followed by the Celsius unit string.
        assertEquals("36.6" + entry.getString(R.string.C),
                ((TextView) entry.findViewById(8).findViewById(R.id.weight_temp)).getText().toString());
    }

    @Test
    public void leavingWithoutSavingKeepsTheDay() {
        entry.findViewById(3).performClick();
        started = shadowOf(entry).getNextStartedActivityForResult().intent;
        // The result goes straight to the entry with no note screen run, so nothing has stored it;
        // bt_back then leaves the day and the stored note stays empty.
        shadowOf(entry).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("note", "not kept"));
        entry.findViewById(R.id.bt_back).performClick();
        assertTrue(entry.isFinishing());
        assertEquals("", saved().getNote());
    }

    @Test
    public void anImplausibleHeightAsksForTheUnitInsteadOfSaving() {
        Activity weight = open(7);
        ((EditText) weight.findViewById(R.id.weight)).setText("150.0");
        ((EditText) weight.findViewById(R.id.height)).setText("1.65");
        // A height of 1.65 in the current unit is refused: the screen stays open and no weight is
        // stored.
        weight.findViewById(R.id.bt_right).performClick();
        assertFalse(weight.isFinishing());
        assertEquals(0.0, saved().getWeight(), 0.0);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        String[] units = weight.getResources().getStringArray(R.array.height_unit);
        // The positive button offers a switch to the second entry of the height unit array, and
        // pressing it shows the metre unit beside the height.
        assertEquals(weight.getString(R.string.change_to, units[1]),
                question.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(weight.getString(R.string.m), ((TextView) weight.findViewById(R.id.height_unit)).getText().toString());
    }

    @Test
    public void theDateArrowsMoveADay() {
        String today = text(R.id.date_text);
        entry.findViewById(R.id.date_next_layout).performClick();
        // One tap forward gives date + 1 day, and two taps back from there give date - 1 day.
        assertEquals(DateUtil.addDays(date, 1), entry.noteDate);
        entry.findViewById(R.id.date_pre_layout).performClick();
        entry.findViewById(R.id.date_pre_layout).performClick();
        assertEquals(DateUtil.addDays(date, -1), entry.noteDate);
        assertFalse(today.equals(text(R.id.date_text)));
    }

    @Test
    public void periodStartFlowAndOvulationTestAreSavedAtOnce() {
        // Row 1 records a period starting on this day as soon as it is tapped, before any save
        // button.
        entry.findViewById(1).performClick();
        assertEquals(1, AppSettings.periods.size());
        assertEquals(date, AppSettings.periods.get(0).getMenses_start());
        entry.findViewById(12).findViewById(R.id.star_2).performClick();
        // The second star on row 12 stores symptom 24 at level 2 straight away.
        assertEquals("24:2#", saved().getSymptoms());
        entry.findViewById(R.id.bt_right).performClick();
        assertTrue(entry.isFinishing());
        // A new entry built 20 days later tests the ovulation test field.
        CalendarEntryActivity later = Robolectric.buildActivity(CalendarEntryActivity.class,
                new Intent().putExtra("date", DateUtil.addDays(date, 20))).setup().get();
        later.findViewById(R.id.test_result).performClick();
        // Item 0 of the result list stores 1 and shows a plus sign.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, DateUtil.getCell(later, DateUtil.addDays(date, 20), false).getNote().getOvulationTest());
        assertEquals("+", ((TextView) later.findViewById(R.id.test_result)).getText().toString());
    }

    @Test
    public void intercourseKeepsCondomOrgasmAndACountUpToNine() {
        Activity sex = open(9);
        sex.findViewById(R.id.with_condom_layout).performClick();
        sex.findViewById(R.id.org_layout).performClick();
        // Twelve taps on plus still leave the count at 9, its upper limit.
        for (int i = 0; i < 12; i++) {
            sex.findViewById(R.id.muti_sex_plus).performClick();
        }
        back(sex);
        NoteCompat note = saved();
        assertTrue(note.isIntimate());
        // After the condom tap the stored moods string begins with #, and one tap on orgasm stores
        // 2.
        assertTrue(note.getMoods().startsWith("#"));
        assertEquals(2, note.getOrganism());
        assertEquals(9, note.getSexTimes());
        // The entry's row 9 shows the count followed by the times string.
        assertEquals("9 " + entry.getString(R.string.times),
                ((TextView) entry.findViewById(9).findViewById(R.id.intercourse_times)).getText().toString());
    }

    @Test
    public void aLongPressRenamesAMoodOrASymptom() {
        Activity moods = open(6);
        AdapterView<?> grid = moods.findViewById(R.id.scroll_list);
        android.view.View item = grid.getChildAt(0);
        // Long-pressing the first mood shown opens a rename dialog whose view is the text field.
        item.performLongClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Sunny");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sunny", ((TextView) item.findViewById(R.id.mood_text)).getText().toString());
        // The new name is stored in the mood rename JSON setting as well as shown.
        assertTrue(AppSettings.getMoodRenameJson(entry).contains("Sunny"));
        back(moods);
        // The symptom screen renames the same way and stores the name in its own JSON setting.
        Activity symptoms = open(5);
        AdapterView<?> list = symptoms.findViewById(R.id.symptom_list);
        android.view.View row = list.getChildAt(0);
        row.performLongClick();
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Sore");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sore", ((TextView) row.findViewById(R.id.symptom_text)).getText().toString());
        assertTrue(AppSettings.getSymptomRenameJson(entry).contains("Sore"));
    }

    @Test
    public void fahrenheitIsShownAndStoredAsCelsius() {
        Activity temperature = open(8);
        temperature.findViewById(R.id.temp_unit).performClick();
        ((EditText) temperature.findViewById(R.id.temp)).setText("37.0");
        temperature.findViewById(R.id.temp_unit).performClick();
        // Item 1 of the unit dialog switches to Fahrenheit and converts the shown value: 37.0 × 9
        // / 5 + 32 = 98.6.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("98.6", ((EditText) temperature.findViewById(R.id.temp)).getText().toString());
        back(temperature);
        // The note keeps Celsius, 37.0, while the entry's row 8 shows the value in the chosen
        // unit.
        assertEquals(37.0, saved().getTemperature(), 0.001);
        assertEquals("98.6" + entry.getString(R.string.F),
                ((TextView) entry.findViewById(8).findViewById(R.id.weight_temp)).getText().toString());
    }

    @Test
    public void theBmiOpensFullScreen() {
        Activity weight = open(7);
        ((EditText) weight.findViewById(R.id.weight)).setText("154.0");
        ((EditText) weight.findViewById(R.id.height)).setText("170.0");
        ViewGroup gauge = weight.findViewById(R.id.bmi_view_layout);
        // Tapping the gauge's first child opens the full-screen view with the BMI as a float
        // extra; 154 and 170 give 24.2, which matches 154 lb (about 69.85 kg) over 1.70 m squared
        // (2.89).
        gauge.getChildAt(0).performClick();
        Intent big = shadowOf(weight).getNextStartedActivity();
        assertEquals(24.2, big.getFloatExtra("bmiValue", 0), 0.1);
        // Building the started screen from that intent checks that it can set up with the extra.
        Robolectric.buildActivity(classOf(big), big).setup();
    }

    private String text(int id) {
        return ((TextView) entry.findViewById(id)).getText().toString();
    }
}
