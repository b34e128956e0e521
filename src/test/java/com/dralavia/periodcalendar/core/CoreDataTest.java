/*
 * Robolectric tests of the storage layer under the screens. They cover periods entered through
 * DateUtil, notes saved and read back through getCell, pills kept by PillStore, and the countdowns
 * from PeriodDayCalculator. Each test resets AppSettings.periods, so DateUtil's inserts and
 * deletes must update that in-memory list as well as the database, which stored() reads back for
 * user 0. Every date is a day offset from today, so the results hold on whatever day the tests
 * run.
 */
package com.dralavia.periodcalendar.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.pill.PillVRing;
import com.dralavia.periodcalendar.util.PeriodDayCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Periods, notes and pills as the screens save them, read back from the databases. */
@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {

    private Context context;
    /**
     * Today's date in DateUtil's milliseconds, set before each test; every date below is an offset
     * from it.
     */
    private long today;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fresh list for each test, so periods cached by an earlier test do not carry over.
        AppSettings.periods = new ArrayList<>();
        today = DateUtil.getTodayMillis();
    }

    /**
     * A period with only its start set, as a start is entered; every other field keeps the
     * no-argument constructor's value.
     */
    private static PeriodCompat start(long date) {
        PeriodCompat period = new PeriodCompat();
        period.setMenses_start(date);
        return period;
    }

    private ArrayList<PeriodCompat> stored() {
        // Reads user 0's periods straight from the database rather than from AppSettings.periods,
        // so the tests check both stores.
        return AppSettings.calendarDao.loadPeriods(context, "uid=0", "", true);
    }

    @Test
    public void periodSavedIsStoredAndListedUntilDeleted() {
        long date = DateUtil.addDays(today, -3);
        assertTrue(DateUtil.insertPeriod(context, start(date)));
        assertEquals(1, stored().size());
        assertEquals(date, stored().get(0).getMenses_start());
        assertEquals(date, AppSettings.periods.get(0).getMenses_start());
        // a second start on the same day is refused
        assertFalse(DateUtil.insertPeriod(context, start(date)));

        // A new PeriodCompat with the same start removes the stored one, so deletion goes by start
        // date.
        assertTrue(DateUtil.deletePeriodRecord(context, start(date)));
        assertTrue(stored().isEmpty());
        assertTrue(AppSettings.periods.isEmpty());
    }

    @Test
    public void cycleLengthsFollowTheStartsAndEndsAreEnteredAndTakenBack() {
        long first = DateUtil.addDays(today, -60);
        DateUtil.insertPeriod(context, start(first));
        // A second start 30 days after the first. stored() lists the newest first, so index 1 is
        // the finished cycle.
        DateUtil.insertPeriod(context, start(DateUtil.addDays(first, 30)));
        assertEquals(30, stored().get(1).getPeriod_length());
        // the newest cycle is predicted from the finished one
        assertEquals(30, stored().get(0).getPeriod_length());
        // no end entered: the default menses length, kept negative
        assertEquals(-4, stored().get(0).getMenses_length());

        // The end falls five days after the newest start, 30 + 5 days from the first, which gives
        // a length of 5.
        long end = DateUtil.addDays(first, 30 + 5);
        assertTrue(DateUtil.setPeriodEnd(context, end));
        assertEquals(5, stored().get(0).getMenses_length());
        // Taking the end back makes the length negative again.
        assertTrue(DateUtil.removeMensesEnd(context, end));
        assertTrue(stored().get(0).getMenses_length() < 0);
    }

    @Test
    public void noteSavedIsReadBackByGetCell() {
        long date = DateUtil.addDays(today, -1);
        Cell cell = DateUtil.getCell(context, date, false);
        // getCell gives a note for the date even when none is saved; that note is filled in and
        // saved.
        cell.getNote().setNote("headache after lunch");
        cell.getNote().setTemperature(36.8);
        assertTrue(DateUtil.saveNote(context, cell.getNote()));

        NoteCompat note = DateUtil.getCell(context, date, false).getNote();
        assertEquals("headache after lunch", note.getNote());
        assertEquals(36.8, note.getTemperature(), 0.001);
        // saving again updates the same day instead of adding a second note
        note.setNote("better");
        DateUtil.saveNote(context, note);
        // countNotes must stay at 1 after the second save.
        assertEquals(1, CalendarDao.countNotes(context));
        assertEquals("better", DateUtil.getCell(context, date, false).getNote().getNote());
    }

    @Test
    public void notesOfSeveralDaysAreFound() {
        for (int day = 1; day <= 3; day++) {
            NoteCompat note = new NoteCompat();
            note.setDate(DateUtil.addDays(today, -day));
            note.setNote("day " + day);
            DateUtil.saveNote(context, note);
        }
        // Only two of the three dates are asked for, as strings from DateUtil.toDate.
        ArrayList<NoteCompat> found = CalendarDao.findNotesOnDates(context,
                new String[]{DateUtil.toDate(today, -1), DateUtil.toDate(today, -3)});
        assertEquals(2, found.size());
    }

    @Test
    public void pillIsListedForItsUserOnly() {
        Pill pill = new Pill();
        pill.setName("Ring");
        pill.setPillType(5);
        pill.setUserId(1);
        // insertPill returns the new row id, which is set back on the pill so the later lookups
        // use it.
        pill.setRowId(PillStore.insertPill(context, pill));

        assertEquals(1, PillStore.loadPills(context, 1).size());
        assertEquals("Ring", PillStore.loadPills(context, 1).get(0).getName());
        // User 2 has no pills.
        assertTrue(PillStore.loadPills(context, 2).isEmpty());

        // a schedule set on the ring's view is saved with the pill
        PillVRing ring = new PillVRing(context, pill);
        ring.setContinueDays(24);
        ring.setNotificationSwitch(1);
        PillStore.savePill(context, ring);
        Pill saved = PillStore.getPill(context, pill.getRowId(), false);
        assertEquals(24, new PillVRing(context, saved).getContinueDays());
        // cancelRing must turn the stored pill's notification switch off.
        PillStore.cancelRing(context, pill.getRowId());
        assertEquals(0, PillStore.getPill(context, pill.getRowId(), false).getNotificationSwitch());

        PillStore.removePill(context, pill.getRowId());
        // After removal, getPill returns null.
        assertNull(PillStore.getPill(context, pill.getRowId(), false));
    }

    @Test
    public void withTestsChosenAPositiveOvulationTestIsItsCyclesOvulationDay() {
        long first = DateUtil.addDays(today, -60);
        DateUtil.insertPeriod(context, start(first));
        // Two starts 28 days apart; the positive test lies on day 12 of the finished cycle.
        DateUtil.insertPeriod(context, start(DateUtil.addDays(first, 28)));
        NoteCompat test = new NoteCompat();
        test.setDate(DateUtil.addDays(first, 12));
        test.setNote("");
        test.setOvulationTest(1);
        DateUtil.saveNote(context, test);
        // Ovulation choice 1 makes getCell mark the day of the positive test as ovulation, and the
        // following day is then not ovulation.
        AppSettings.setOvulationChoice(context, 1);

        assertTrue(DateUtil.getCell(context, DateUtil.addDays(first, 12), false).isOvulation());
        assertFalse(DateUtil.getCell(context, DateUtil.addDays(first, 13), false).isOvulation());
    }

    @Test
    public void countdownsMatchTheCalendarsPredictions() {
        // Starts 40 and 12 days back give a 28-day cycle, so the next start is 28 − 12 = 16 days
        // ahead.
        DateUtil.insertPeriod(context, start(DateUtil.addDays(today, -40)));
        DateUtil.insertPeriod(context, start(DateUtil.addDays(today, -12)));
        PeriodDayCalculator calculator = new PeriodDayCalculator();

        int toPeriod = calculator.getDaysToNextPeriod(context);
        assertEquals(16, toPeriod);
        Cell next = DateUtil.getCell(context, DateUtil.addDays(today, toPeriod), false);
        assertTrue(next.isMensesStart() && next.isPrediction());

        int toOvulation = calculator.getDaysToOvulation(context);
        // Ovulation is 14 days before the next start: 16 − 14 = 2 days ahead.
        assertEquals(2, toOvulation);
        assertTrue(DateUtil.getCell(context, DateUtil.addDays(today, toOvulation), false).isOvulation());

        // this cycle's fertile days have begun, so the count goes to the next cycle's
        int toFertile = calculator.getDaysToFertileWindow(context);
        // The next cycle's ovulation falls at 16 + 14 = 30 days. Its first fertile day is at 25,
        // and the day before it is not fertile.
        assertEquals(25, toFertile);
        assertTrue(DateUtil.getCell(context, DateUtil.addDays(today, toFertile), false).isFertile());
        assertFalse(DateUtil.getCell(context, DateUtil.addDays(today, toFertile - 1), false).isFertile());
    }
}
