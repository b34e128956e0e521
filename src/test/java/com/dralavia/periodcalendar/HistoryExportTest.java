package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.CalendarSettings;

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
        new HistoryLogTest().loadPeriods();
    }

    @Test
    public void exportWritesEachPeriodAndMailsTheFile() throws Exception {
        HistoryLogTest.addPeriod(2024, 0, 1, 5);
        HistoryLogTest.addPeriod(2024, 0, 29, 4);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CalendarSettings) list.getAdapter().getItem(i)).getOffset() == R.string.export_history) {
                list.performItemClick(null, i, i);
            }
        }
        Intent mail = null;
        for (int i = 0; i < 100 && mail == null; i++) {
            HistoryTimelineTest.settle();
            mail = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.getName(), file.getName().endsWith(".txt"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String start = activity.getString(R.string.main_period_start);
        for (long day : new long[]{DateUtil.toMillis(2024, 0, 1), DateUtil.toMillis(2024, 0, 29)}) {
            assertTrue(text, text.contains(DateUtil.formatDate(activity, day, Locale.getDefault()) + "\t" + start));
        }
    }
}
