/*
 * Robolectric tests of the settings screen's history export. Each test taps the export row and
 * uses BackupJobsTest.waitFor to run the main looper while the export finishes on another thread.
 * The first test adds two periods and checks that the started send intent attaches a .txt file
 * with a line for each period start. The second test puts a folder where the export file would go,
 * so the write fails, and then checks that no activity is started.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.setting.SettingsScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryExportTest {

    @Before
    public void loadPeriods() {
        // Reuses HistoryLogTest's own setup step, so both tests start from the state it prepares.
        new HistoryLogTest().loadPeriods();
    }

    @Test
    public void exportWritesEachPeriodAndMailsTheFile() throws Exception {
        // The year, month index and day match the DateUtil.toMillis calls in the loop below, so
        // each start added here must appear in the exported text.
        HistoryLogTest.addPeriod(2024, 0, 1, 5);
        HistoryLogTest.addPeriod(2024, 0, 29, 4);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsScreensTest.clickRow(activity, R.string.export_history);
        Intent[] mail = new Intent[1];
        // The send intent is started after work off the main thread, so the looper is run until an
        // activity appears; the one-slot array lets the lambda hand that intent out.
        waitFor(() -> (mail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        // The stream extra is a file Uri, so its path is the exported file on disk.
        File file = new File(((Uri) mail[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.getName(), file.getName().endsWith(".txt"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String start = activity.getString(R.string.main_period_start);
        for (long day : new long[]{DateUtil.toMillis(2024, 0, 1), DateUtil.toMillis(2024, 0, 29)}) {
            // Each period needs its formatted start date, a tab, then the start label; on failure,
            // the whole file is shown as the message.
            assertTrue(text, text.contains(DateUtil.formatDate(activity, day, Locale.getDefault()) + "\t" + start));
        }
    }

    @Test
    public void exportThatCannotWriteItsFileMailsNothing() throws Exception {
        HistoryLogTest.addPeriod(2024, 0, 1, 5);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Uses the same choice of folder the export is expected to make: external storage when it
        // is mounted, the cache folder otherwise.
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "PeriodCalendar/History")
                : new File(activity.getCacheDir(), "History");
        // a folder where the export file should go
        assertTrue(new File(dir, activity.getString(R.string.app_name) + "-"
                + DateUtil.formatDate(System.currentTimeMillis()) + ".txt").mkdirs());
        SettingsScreensTest.clickRow(activity, R.string.export_history);
        // The progress dialog being created and then hidden marks the end of the export, whether
        // it failed or not.
        waitFor(() -> activity.progressDialog != null && !activity.progressDialog.isShowing());
        // Null here means that no mail intent followed the failed write.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
