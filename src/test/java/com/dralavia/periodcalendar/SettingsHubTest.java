/*
 * Robolectric tests that drive SettingActivity by clicking its rows and check what each click
 * leads to: the activity started next, the stored language and the resource locale, whether a
 * developer row appears, and the mail intent sent from a worker thread. Row lookup, clicking,
 * dialog choice and reading the started activity come from static helpers on SettingsScreensTest.
 * waitFor, from BackupJobsTest, polls a condition until it holds. Each test builds its own hub
 * through hub(), so a hub made after a settings change is set up with that change in place.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

import android.app.Application;
import android.content.Intent;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.notification.CycleReminderActivity;
import com.dralavia.periodcalendar.pill.notification.PillReminderActivity;
import com.dralavia.periodcalendar.setting.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The settings hub leads to every settings screen, the reminders and the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {
    /**
     * The Robolectric application, used as the Context for reading and writing AppSettings values
     * in the tests below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity hub() {
        // setup() runs create, start, resume and makes the activity visible, so the rows exist
        // before a test clicks them; each call returns a new activity.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity hub = hub();
        // Each pair holds a row's title resource and the activity class that clicking that row
        // must start.
        Object[][] rows = {
                {R.string.period_prediction, PeriodPredictionActivity.class},
                {R.string.ovulation_prediction, OvulaitonPredictionActivity.class},
                {R.string.set_pregnancy_title, PregnancyActivity.class},
                {R.string.set_show_options, ShowHideOptionActivity.class},
                {R.string.symptom_and_mood, SymptomAndMoodActivity.class},
                {R.string.set_units, UnitActivity.class},
                {R.string.calendar_setting, CalendarSettingActivity.class},
                {R.string.theme, ThemeActivity.class},
                {R.string.localization, LocalizationActivity.class},
                {R.string.set_backup, BackupActivity.class},
                {R.string.set_password, PasswordActivity.class},
                {R.string.accounts, AccountActivity.class},
                {R.string.legend_title, HelpListActivity.class},
                {R.string.help_video, VideoHelpListActivity.class},
                {R.string.set_forum, ForumActivity.class},
                {R.string.gift, GiftActivity.class},
                {R.string.cycle_reminder, CycleReminderActivity.class},
                {R.string.pill_reminder, PillReminderActivity.class},
        };
        // Rows are clicked in table order on the same hub, and the started component is compared
        // by class name, so a failure names the expected class at the first row that goes
        // elsewhere.
        for (Object[] row : rows) {
            SettingsScreensTest.clickRow(hub, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), SettingsScreensTest.nextStarted(hub));
        }
    }

    @Test
    public void chosenLanguageIsStoredAndShownOnItsRow() {
        SettingActivity hub = hub();
        SettingsScreensTest.clickRow(hub, R.string.set_language);
        // Index 3 in the language dialog is the choice the next lines expect to be stored as 3,
        // applied as the "de" locale and shown as "Deutsch" on the row.
        SettingsScreensTest.chooseInLatestDialog(3);
        assertEquals(3, AppSettings.getLanguage(app));
        // The check reads the hub's own resource configuration, so choosing a language must change
        // the running activity's locale and not only the stored value.
        assertEquals("de", hub.getResources().getConfiguration().locale.getLanguage());
        assertTrue(SettingsScreensTest.rowData(hub, R.string.set_language).equals("Deutsch"));
    }

    @Test
    public void developerOptionsShowOnlyInDebugMode() {
        // A fresh hub with debug mode not set must have no developer row.
        assertTrue(!SettingsScreensTest.hasRow(hub(), R.string.developer_options));
        AppSettings.setDebugMode(app, true);
        // A new hub is built after the setting changes, so this check covers a hub set up with
        // debug mode on.
        assertTrue(SettingsScreensTest.hasRow(hub(), R.string.developer_options));
    }

    /** Clicks the row and waits for the mail its worker thread ends in. */
    private Intent mailFrom(int row) throws Exception {
        SettingActivity hub = hub();
        SettingsScreensTest.clickRow(hub, row);
        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] mail = new Intent[1];
        // The condition both fetches and tests the next started activity, so polling stops on the
        // first started intent, whatever it is.
        waitFor(() -> (mail[0] = shadowOf(hub).getNextStartedActivity()) != null);
        return mail[0];
    }

    @Test
    public void contactSupportMailsTheDebugLog() throws Exception {
        Intent mail = mailFrom(R.string.contact_for_help);
        // String.valueOf turns a missing extra into "null", so a missing attachment fails the
        // contains check with that text as the message instead of throwing.
        String attached = String.valueOf(mail.getExtras().get(Intent.EXTRA_STREAM));
        assertTrue(attached, attached.contains("debug.log"));
    }
}
