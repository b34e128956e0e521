/*
 * Robolectric tests that drive the settings screens through their list rows, dialogs and buttons,
 * then read the stored values back through AppSettings. Rows are identified by the title string id
 * each CalendarSettings item returns from getOffset. clickRow and the dialog helpers are public
 * static so other settings tests reuse them, and the dialog helpers idle the main looper so posted
 * work has run before assertions. Some tests first store periods, alarm flags or files, and some
 * replace the static AppSettings.periods list that later reads depend on.
 */
package com.dralavia.periodcalendar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens store what is chosen in them, where the rest of the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the list row whose title string is titleId. */
    public static void clickRow(Activity activity, int titleId) {
        // Searches from the last row backwards, so when two rows share a title the last one is
        // clicked. The assertion names the missing title when nothing matches.
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        int i = list.getAdapter().getCount() - 1;
        while (i >= 0 && ((CalendarSettings) list.getAdapter().getItem(i)).getOffset() != titleId) {
            i--;
        }
        assertTrue("no row " + activity.getString(titleId), i >= 0);
        // The row view comes from the adapter, and position and id are both set to the index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Searches forward and returns the first matching row, or null; unlike clickRow, it picks the
     * first of duplicate titles.
     */
    private static CalendarSettings row(Activity activity, int titleId) {
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CalendarSettings) list.getAdapter().getItem(i)).getOffset() == titleId) {
                return (CalendarSettings) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    public static boolean hasRow(Activity activity, int titleId) {
        return row(activity, titleId) != null;
    }

    public static String rowData(Activity activity, int titleId) {
        // Throws NullPointerException when no row has that title, since row then returns null.
        return row(activity, titleId).getDataText();
    }

    public static void chooseInLatestDialog(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the list item at position in the newest dialog; idling the looper lets the
        // handler's posted effects, such as a dismissal, finish.
        shadowOf(dialog.getListView()).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    public static void pressLatestDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String nextStarted(Activity activity) {
        // Consumes the oldest started intent, and throws NullPointerException if the activity
        // started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The tests pass model 0 for cycle length and 1 for period length, with value as the starting
     * number; setup runs the activity through resume.
     */
    private ActivityController<LengthActivity> length(int model, int value) {
        Intent intent = new Intent(app, LengthActivity.class).putExtra("value", value)
                .putExtra("model", model).putExtra("title", "")
                .putExtra("top_title_id", R.string.set_default_cycle);
        return Robolectric.buildActivity(LengthActivity.class, intent).setup();
    }

    @Test
    public void cycleLengthTypedOverItsCapIsStoredAs250() {
        ActivityController<LengthActivity> controller = length(0, 28);
        ((EditText) controller.get().findViewById(R.id.length_input)).setText("300");
        // The typed value is saved only when the activity pauses; 300 is over the cap, so 250 is
        // stored.
        controller.pause();
        assertEquals(250, AppSettings.getCycleLength(app, 28));
    }

    @Test
    public void periodLengthStepsAndOptionsAreStoredInDays() {
        ActivityController<LengthActivity> controller = length(1, 5);
        LengthActivity activity = controller.get();
        activity.findViewById(R.id.length_up).performClick();
        controller.pause();
        // The stored period length is one less than the shown days: clicking up from 5 shows 6 and
        // stores 5, hence the + 1.
        assertEquals(6, AppSettings.getDefaultPeriodLength(app) + 1);
        activity.findViewById(R.id.length_options).performClick();
        activity.selectOption(1);
        // selectOption(1) picks 3 days, stored as 2. Resuming and pausing again saves it.
        controller.resume().pause();
        assertEquals(3, AppSettings.getDefaultPeriodLength(app) + 1);
    }

    @Test
    public void predictionSwitchesToTheDefaultCycleAndBack() {
        AppSettings.syncSettings(app);
        // Three periods 28 days apart, the first 60 days ago, give an average cycle of 28. The
        // default cycle is set to 35, so the two modes predict different lengths.
        long start = DateUtil.addDays(DateUtil.getTodayMillis(), -60);
        for (int cycle = 0; cycle < 3; cycle++) {
            PeriodCompat period = new PeriodCompat();
            period.setMenses_start(DateUtil.addDays(start, 28 * cycle));
            DateUtil.insertPeriod(app, period);
        }
        AppSettings.setCycleLength(app, 35);
        PeriodPredictionActivity activity = Robolectric.buildActivity(PeriodPredictionActivity.class).setup().get();
        clickRow(activity, R.string.use_default);
        // Confirming switches prediction mode to 4, and the newest period at index 0 then carries
        // the default 35.
        pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, AppSettings.getPredictionMode(app));
        // the cycle the calendar predicts from the newest period
        assertEquals(35, AppSettings.periods.get(0).getPeriod_length());
        // In default mode the default_cycle_length row opens LengthActivity. use_average then
        // takes effect without a confirmation, setting mode 0 and returning the newest period to
        // 28.
        clickRow(activity, R.string.default_cycle_length);
        assertEquals(LengthActivity.class.getName(), nextStarted(activity));
        clickRow(activity, R.string.use_average);
        assertEquals(0, AppSettings.getPredictionMode(app));
        assertEquals(28, AppSettings.periods.get(0).getPeriod_length());
    }

    @Test
    public void ovulationChoiceIsStoredAndHiddenOvulationLeadsToShowHide() {
        OvulaitonPredictionActivity activity = Robolectric.buildActivity(OvulaitonPredictionActivity.class).setup().get();
        clickRow(activity, R.string.ovulation_day);
        // Item 1 in the ovulation dialog stores choice 1 and clears the activity's dialogShowing
        // flag.
        chooseInLatestDialog(1);
        assertEquals(1, AppSettings.getOvulationChoice(app));
        assertFalse(activity.dialogShowing);

        // With ovulation disabled, the same row asks for confirmation instead, and the positive
        // button opens ShowHideOptionActivity.
        AppSettings.setOvulationEnabled(app, false);
        clickRow(activity, R.string.ovulation_day);
        pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ShowHideOptionActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void heightUnitDialogStoresTheHeightUnitNotTheWeightUnit() {
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
        int weight = AppSettings.getWeightUnit(app);
        clickRow(activity, R.string.height_unit);
        // Height position 1 stores unit 2, so the stored value is not the list position, and the
        // weight unit must stay unchanged. For temperature, position 1 stores 1.
        chooseInLatestDialog(1);
        assertEquals(2, AppSettings.getHeightUnit(app));
        assertEquals(weight, AppSettings.getWeightUnit(app));
        clickRow(activity, R.string.temperature_unit);
        chooseInLatestDialog(1);
        assertEquals(1, AppSettings.getTemperatureUnit(app));
    }

    @Test
    public void showHideTogglesAndTheCondomRowFollowsIntercourse() {
        ShowHideOptionActivity activity = Robolectric.buildActivity(ShowHideOptionActivity.class).setup().get();
        // The flag is read, toggled and checked, then toggled back if needed so intercourse ends
        // enabled before the condom row is clicked.
        boolean intercourse = AppSettings.isIntercourseEnabled(app);
        clickRow(activity, R.string.notelist_intercourse);
        assertEquals(!intercourse, AppSettings.isIntercourseEnabled(app));
        if (!AppSettings.isIntercourseEnabled(app)) {
            clickRow(activity, R.string.notelist_intercourse);
        }
        clickRow(activity, R.string.set_condom_option);
        // Turning intercourse off must remove the condom row from the list, which the loop checks
        // row by row.
        clickRow(activity, R.string.notelist_intercourse);
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((CalendarSettings) list.getAdapter().getItem(i)).getOffset() != R.string.set_condom_option);
        }
        // The mood row opens MoodSettingActivity instead of toggling a flag.
        clickRow(activity, R.string.notelist_mood);
        assertEquals(MoodSettingActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void hidingOvulationThenPredictionsSwitchesTheirCycleRemindersOff() {
        // Flags 1, 2, 4 and 64 make 71. Hiding ovulation clears 2 and 4, leaving 65; hiding future
        // periods then clears 1 and 64, leaving 0.
        AppSettings.setAlarmType(app, 1 | 2 | 4 | 64);
        ShowHideOptionActivity activity = Robolectric.buildActivity(ShowHideOptionActivity.class).setup().get();
        clickRow(activity, R.string.set_has_ovulation);
        assertEquals(1 | 64, AppSettings.alarmType(app));
        clickRow(activity, R.string.legend_future_period);
        assertEquals(0, AppSettings.alarmType(app));
    }

    @Test
    public void uninstalledSkinOpensTheStoreAndTheBuiltInLookIsApplied() {
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.skin_grid);
        // Grid position 0 is a skin that is not installed. Clicking it sends an ACTION_VIEW intent
        // ending in the skin's package and leaves the stored theme package empty.
        grid.performItemClick(null, 0, 0);
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("com.dralavia.periodcalendar.skin.holo.blue"));
        assertEquals("", ThemeManager.getThemePackageName(app));

        // Position 2 is previewed with an empty package name, and apply finishes the preview with
        // RESULT_OK.
        grid.performItemClick(null, 2, 2);
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals("", preview.getStringExtra("package_name"));
        ThemePreviewActivity previewActivity = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.apply).performClick();
        assertTrue(previewActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());
    }

    @Test
    public void chosenPetIsKept() {
        ChoosePetActivity activity = Robolectric.buildActivity(ChoosePetActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.pet_grid);
        // The item view is built through the adapter before the click; the chosen index is stored
        // as pet_index in the app preferences.
        View row = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(row, 2, 2);
        assertEquals(2, AppSettings.getPreferences(app).getInt("pet_index", 0));
    }

    @Test
    public void tenTapsToggleDebugModeAndTheHelpButtonOpensCorrections() {
        LocalizationActivity activity = Robolectric.buildActivity(LocalizationActivity.class).setup().get();
        boolean debug = AppSettings.isDebugMode(app);
        // Nine taps on translators leave debug mode as it was; the tenth flips it.
        for (int i = 0; i < 9; i++) {
            activity.findViewById(R.id.translators).performClick();
        }
        assertEquals(debug, AppSettings.isDebugMode(app));
        activity.findViewById(R.id.translators).performClick();
        assertEquals(!debug, AppSettings.isDebugMode(app));
        activity.findViewById(R.id.help_correct).performClick();
        assertEquals(HelpCorrectActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void correctionsAreMailedWithEveryPair() {
        HelpCorrectActivity activity = Robolectric.buildActivity(HelpCorrectActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_string)).setText("Cramps");
        ((EditText) activity.findViewById(R.id.new_string)).setText("Pain");
        // continue_report takes the first pair before the fields are overwritten with the second,
        // so the mail must contain text from both pairs.
        activity.findViewById(R.id.continue_report).performClick();
        ((EditText) activity.findViewById(R.id.old_string)).setText("Mood");
        ((EditText) activity.findViewById(R.id.new_string)).setText("Feeling");
        activity.findViewById(R.id.send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is the first address in EXTRA_EMAIL.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Cramps") && text.contains("Feeling"));
    }

    @Test
    public void pregnancyModeTurnsOnAndOffAgain() {
        // The static period list starts empty, so the pregnancy entry becomes index 0.
        AppSettings.periods = new java.util.ArrayList<>();
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        clickRow(activity, R.string.i_now_pregnancy);
        pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppSettings.isPregnancyMode(app));
        assertTrue(AppSettings.periods.get(0).isPregnancy());
        // Marking it a mistake and confirming leaves pregnancy mode and brings the i_now_pregnancy
        // row back.
        clickRow(activity, R.string.pregnancy_mistake);
        pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppSettings.isPregnancyMode(app));
        assertTrue(hasRow(activity, R.string.i_now_pregnancy));
    }

    @Test
    public void theDaysToTheBabyCountToTheDueDateAfterAConceptionDate() {
        AppSettings.periods = new java.util.ArrayList<>();
        // The period starts 20 days before today's start of day, and the conception date is 14
        // days after that.
        long start = DateUtil.addDays(DateUtil.startOfDay(System.currentTimeMillis()), -20);
        PeriodCompat period = new PeriodCompat();
        period.setMenses_start(start);
        DateUtil.insertPeriod(app, period);
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        clickRow(activity, R.string.i_now_pregnancy);
        pressLatestDialogButton(AlertDialog.BUTTON_POSITIVE);
        java.util.Calendar conception = java.util.Calendar.getInstance();
        conception.setTimeInMillis(DateUtil.addDays(start, 14));
        // The listener is called directly with Calendar fields, whose MONTH is zero-based as
        // onDateSet expects.
        new PregnancyConceptionDateListener(activity).onDateSet(conception.get(java.util.Calendar.YEAR),
                conception.get(java.util.Calendar.MONTH), conception.get(java.util.Calendar.DAY_OF_MONTH));
        // due 280 days after the conception, 294 after the period's start: 273 days from today
        assertEquals("273 " + activity.getString(R.string.main_days_to_baby),
                row(activity, R.string.choose_pregnancy_tip).getDataText());
    }

    @Test
    public void developerOptionsDeleteOnlyTheAutoBackups() throws Exception {
        // One file goes in the auto-backup folder and one in the manual backup folder; the delete
        // row must remove only the first.
        java.io.File auto = new java.io.File(com.dralavia.periodcalendar.util.BackupUtils2.getAutoBackupDir(app), "a.auto.pc");
        java.io.File kept = new java.io.File(com.dralavia.periodcalendar.util.BackupUtils2.getBackupDir(app), "b.pc");
        auto.getParentFile().mkdirs();
        kept.getParentFile().mkdirs();
        assertTrue(auto.createNewFile() && kept.createNewFile());
        DeveloperOptionsActivity activity = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        clickRow(activity, R.string.delete_auto_backup);
        // Polls until the progress dialog closes before checking the files.
        BackupJobsTest.waitFor(() -> !activity.progressDialog.isShowing());
        assertFalse(auto.exists());
        // delete both checks that the manual backup survived and removes it.
        assertTrue(kept.delete());
    }

    @Test
    public void calendarSettingsStoreTheDateFormat() {
        CalendarSettingActivity activity = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        clickRow(activity, R.string.date_format);
        // Position 0 stores format 9 and position 4 stores 3, so the stored code differs from the
        // dialog position.
        chooseInLatestDialog(0);
        assertEquals(9, AppSettings.getDateFormat(app));
        clickRow(activity, R.string.date_format);
        chooseInLatestDialog(4);
        assertEquals(3, AppSettings.getDateFormat(app));
    }
}
