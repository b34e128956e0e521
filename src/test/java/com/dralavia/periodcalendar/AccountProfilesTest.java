/*
 * Robolectric tests of the profile list: adding, switching to and deleting profiles, and how a
 * password on a profile sends the switch through SecurityActivity. Each test drives
 * AccountActivity by tapping its list, then checks the activity started, the row count of
 * LogActivity's history, or the stored users and periods. Going by the asserts, row 0 opens the
 * add-profile dialog and the rows after it are the profiles in order, so row 1 is the first user
 * and row 2 the second.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.setting.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountProfilesTest {

    @Before
    public void loadPeriods() {
        // Runs HistoryLogTest's loadPeriods before each test, so both test classes start from the
        // same setup.
        new HistoryLogTest().loadPeriods();
    }

    private static AccountActivity tapRow(int row) throws Exception {
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((ListView) accounts.findViewById(R.id.account_list)).performItemClick(null, row, row);
        HistoryTimelineTest.settle();
        return accounts;
    }

    private static int historyRows() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        // The count is for whichever user is current when LogActivity is built, which is how these
        // tests see per-user data.
        return ((ListView) log.findViewById(R.id.log_list)).getAdapter().getCount();
    }

    @Test
    public void secondUsersPeriodsAreNotShownToTheFirst() throws Exception {
        HistoryLogTest.addPeriod(2024, 0, 1, 5);
        AccountActivity accounts = tapRow(0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(android.R.id.custom).getRootView().findFocus()).setText("Beth");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HistoryTimelineTest.settle();
        // Saving the new profile switches to it and opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
        // Beth sees 0 rows at first and 2 after adding two periods, while back on row 1 the first
        // user still sees only the single period added at the start.
        assertEquals(0, historyRows());
        HistoryLogTest.addPeriod(2024, 1, 3, 4);
        HistoryLogTest.addPeriod(2024, 2, 2, 4);
        assertEquals(2, historyRows());
        tapRow(1);
        assertEquals(1, historyRows());
    }

    @Test
    public void switchingToAProfileWithAPasswordLeavesOnlyItsLockScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DateUtil.needsSync(app);
        // A user with uid 1 and password 1234 becomes row 2.
        CalendarDao.insertUser(app, new UserCompat(1, "Beth", "1234", "", "", "", ""));
        AccountActivity accounts = tapRow(2);
        Intent lock = shadowOf(accounts).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), lock.getComponent().getClassName());
        // Masking with CLEAR_TASK checks only that flag, whatever other flags the intent carries,
        // so the lock screen is left as the only screen in the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, lock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void deletingTheCurrentUserRemovesHerPeriodsAndFallsBackToTheFirst() throws Exception {
        tapRow(0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(android.R.id.custom).getRootView().findFocus()).setText("Beth");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HistoryTimelineTest.settle();
        HistoryLogTest.addPeriod(2024, 1, 3, 4);
        AccountActivity accounts = tapRow(2);
        // Tapping the current profile's row opens a dialog with a list in its custom area; its
        // third item, then the positive button of the next dialog, deletes her, as the asserts
        // show.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        ((ListView) custom.getChildAt(0)).performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HistoryTimelineTest.settle();
        // Afterwards the current uid falls back to 0, no period with uid=1 remains and one user is
        // left.
        assertEquals(0, AppSettings.getCurrentUid(accounts));
        assertEquals(0, AppSettings.calendarDao.loadPeriods(accounts, "uid=1", "", true).size());
        assertEquals(1, AppSettings.calendarDao.loadUsers(accounts, "", true).size());
    }

    @Test
    public void fromHerLockScreenHerLockedProfileOpensOnlyThroughIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DateUtil.needsSync(app);
        CalendarDao.insertUser(app, new UserCompat(1, "Beth", "1234", "", "", "", ""));
        AppSettings.setUid(app, 1);
        HistoryLogTest.addPeriod(2024, 1, 3, 4);
        // The lock screen belongs to Beth, who is current and has a password.
        SecurityActivity lock = PasswordLockTest.lockScreen();
        lock.findViewById(R.id.add_account).performClick();
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(lock).getNextStartedActivity()).setup().get();
        ((ListView) accounts.findViewById(R.id.account_list)).performItemClick(null, 2, 2);
        HistoryTimelineTest.settle();
        Intent next = shadowOf(accounts).getNextStartedActivity();
        // Mapping a missing intent to null makes this assert fail with a message rather than a
        // NullPointerException; Beth's period must also still be stored.
        assertEquals(SecurityActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(1, AppSettings.calendarDao.loadPeriods(app, "uid=1", "", true).size());
    }
}
