/*
 * Shows the notes and periods of the current user in TimeLineActivity, whose entries live in
 * activity.notes and whose rows come from timelineList's adapter. It checks that a period-start
 * row lays out its year inside the time column, that typing into the search field narrows the list
 * to matching notes, and that tapping a note opens CalendarActivity on that note's month. settle
 * and saveNote are shared with the chart and password tests.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTimelineTest {

    /** Lets background tasks post their results and runs them on the main looper. */
    static void settle() throws InterruptedException {
        // Ten rounds of 30 ms give background threads about 300 ms of real time, and after each
        // round the main looper runs what they have posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void saveNote(long date, String text, double weight) {
        NoteCompat note = new NoteCompat();
        // The note is tagged with the current user's uid so that the screens showing that user's
        // notes include it.
        note.setUid(AppSettings.getCurrentUid(RuntimeEnvironment.getApplication()));
        note.setDate(date);
        note.setNote(text);
        note.setWeight(weight);
        DateUtil.saveNote(RuntimeEnvironment.getApplication(), note);
    }

    /** A note on March 3rd and one on March 20th 2024, a period from March 10th, then the timeline of them. */
    private static TimeLineActivity timelineOfTwoNotes() throws InterruptedException {
        // Month 2 is March, since months count from 0; the weight of 0 leaves these notes without
        // a weight.
        saveNote(DateUtil.toMillis(2024, 2, 3), "headache after work", 0);
        saveNote(DateUtil.toMillis(2024, 2, 20), "morning yoga class", 0);
        HistoryLogTest.addPeriod(2024, 2, 10, 5);
        TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void searchListsOnlyTheNoteWithTheWord() throws Exception {
        TimeLineActivity activity = timelineOfTwoNotes();
        // The scan starts at row 1 and stops at the first entry flagged as synced, the row the
        // next assertion expects to show the period start.
        int row = 1;
        while (!activity.notes.get(row).isSynced()) {
            row++;
        }
        View start = activity.timelineList.getAdapter().getView(row, null, activity.timelineList);
        // Measuring at an exact 480 px width and laying the row out gives its views real sizes, so
        // the year label's height and bottom can be checked.
        start.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        start.layout(0, 0, 480, start.getMeasuredHeight());
        assertEquals(activity.getString(R.string.main_period_start),
                ((TextView) start.findViewById(R.id.timeline_item_content_period_start)).getText().toString());
        View year = start.findViewById(R.id.timeline_item_time_year);
        assertTrue(year.getHeight() > 0
                && year.getBottom() <= start.findViewById(R.id.timeline_item_time_layout).getHeight());
        ((EditText) activity.findViewById(R.id.timeline_edittext)).setText("yoga");
        // The search runs after the text change, so settling lets its results replace
        // activity.notes.
        settle();
        StringBuilder found = new StringBuilder();
        for (NoteCompat note : activity.notes) {
            // Entries with empty text are left out, so only matching notes are counted.
            if (!note.getNote().equals("")) {
                found.append(note.getNote()).append(';');
            }
        }
        assertEquals("morning yoga class;", found.toString());
    }

    @Test
    public void anEntryOpensItsMonthInTheCalendarWithTheEarlierNotesToo() throws Exception {
        TimeLineActivity activity = timelineOfTwoNotes();
        int row = 1;
        while (!activity.notes.get(row).getNote().equals("morning yoga class")) {
            row++;
        }
        // The click passes no view and uses the row index as both position and id.
        activity.timelineList.performItemClick(null, row, row);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Cells are indexed by day of month minus one: March 3 is cell 2 and March 20 is cell 19.
        assertEquals("headache after work", calendar.cells.get(2).getNote().getNote());
        assertEquals("morning yoga class", calendar.cells.get(19).getNote().getNote());
    }
}
