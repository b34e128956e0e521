/*
 * Builds the per-day Cell list for one calendar month from AppSettings.periods and the notes
 * stored through CalendarDao. Index 0 of the period list is treated as the latest period.
 * buildMonthCells widens the month by two days on each side and asks buildPeriodCells for a
 * date-keyed map of menses, predicted, fertile and ovulation cells. It then walks the month's
 * days, merging in saved notes and ovulation-test results. While it runs, buildPeriodCells fills
 * dateOffsets with a cycle-day number per date, which buildMonthCells copies into dayOffsets by
 * day of month and then clears. Both maps are instance state, so each buildMonthCells call
 * replaces the dayOffsets of the previous one.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class CalendarCellBuilder {

    public CalendarCellBuilder() {
        dateOffsets = new HashMap();
        dayOffsets = new HashMap();
    }

    /**
     * Returns formatDate string to Cell for every period whose start lies in [l, l1], with
     * predicted periods added up to l1. AppSettings.periods must not be empty, since get(0) is
     * read; buildMonthCells checks this before calling.
     */
    private HashMap buildPeriodCells(Context context, DateUtil dateutil, CalendarDao calendardao, long l, long l1) {
        HashMap hashmap = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        for (int i = 0; i < AppSettings.periods.size(); i++) {
            arraylist1.add((PeriodCompat) AppSettings.periods.get(i));
        }

        PeriodCompat periodcompat = (PeriodCompat) AppSettings.periods.get(0);
        long l2;
        if (periodcompat.getPeriod_length() == 0) {
            l2 = 0L;
        } else {
            // Counts whole cycles between the latest start and l1; 0x5265c00L equals the 86400000L
            // used in buildMonthCells, one day. Example: a start 60 days before l1 with a 28-day
            // length gives 60/28 = 2. A zero length gives 0, which avoids dividing by zero.
            l2 = (l1 - periodcompat.getMenses_start()) / (0x5265c00L * (long) periodcompat.getPeriod_length());
        }
        if (!periodcompat.isPregnancy() && l2 > 0L) {
            // Each predicted period is inserted at index 0, so the next pass reads it and chains
            // starts forward by period_length. Its menses length is stored as the negative luteal
            // length: Math.abs later gives the day count, and the sign keeps MensesEnd unset.
            int i = -AppSettings.dateUtil.getLutealLength(context);
            for (int x = 0; x < l2; x++) {
                PeriodCompat periodcompat1 = new PeriodCompat();
                PeriodCompat periodcompat2 = (PeriodCompat) arraylist1.get(0);
                periodcompat1.setMenses_start(DateUtil.addDays(periodcompat2.getMenses_start(), periodcompat2.getPeriod_length()));
                periodcompat1.setMenses_length(i);
                periodcompat1.setPeriod_length(periodcompat2.getPeriod_length());
                arraylist1.add(0, periodcompat1);
            }

        }

        int j3 = arraylist1.size();
        for (int j = 0; j < j3; j++) {
            long l3 = ((PeriodCompat) arraylist1.get(j)).getMenses_start();
            if (l3 >= l && l3 <= l1) {
                arraylist.add((PeriodCompat) arraylist1.get(j));
            }
        }

        for (int j1 = 0; j1 < arraylist.size(); j1++) {
            PeriodCompat periodcompat3 = (PeriodCompat) arraylist.get(j1);
            Cell cell = new Cell();
            cell.getNote().setDate(periodcompat3.getMenses_start());
            cell.getNote().setUid(AppSettings.getCurrentUid(context));
            cell.setMensesDay(true);
            cell.setMensesStart(true);
            if (periodcompat3.getMensesLengthOrZero(true) == 0) {
                cell.setMensesEnd(true);
            }
            cell.setPrenancy(periodcompat3.isPregnancy());
            boolean flag;
            // A start later than the latest stored period can only be one generated above, so it
            // counts as a prediction.
            if (periodcompat3.getMenses_start() > ((PeriodCompat) AppSettings.periods.get(0)).getMenses_start()) {
                cell.setPrediction(true);
                flag = true;
            } else {
                flag = false;
            }
            hashmap.put(DateUtil.formatDate(periodcompat3.getMenses_start()), cell);
            // Marks that many days after the start day. For a length of 5, days +1 to +5 are
            // marked and day +5 gets MensesEnd; negative lengths get no end mark.
            int k1 = Math.abs(periodcompat3.getMensesLengthOrZero(true));
            for (int k = 0; k < k1; k++) {
                Cell cell1 = new Cell();
                cell1.setMensesDay(true);
                cell1.setPrediction(flag);
                cell1.setPrenancy(periodcompat3.isPregnancy());
                long l4 = DateUtil.addDays(periodcompat3.getMenses_start(), k + 1);
                if (periodcompat3.getMensesLengthOrZero(true) > 0 && k == k1 - 1) {
                    cell1.setMensesEnd(true);
                }
                cell1.getNote().setDate(l4);
                cell1.getNote().setUid(AppSettings.getCurrentUid(context));
                hashmap.put(DateUtil.formatDate(l4), cell1);
            }

            if (flag) {
                for (int k3 = 0; k3 < periodcompat3.getPeriod_length(); k3++) {
                    // Existing keys are kept, so where cycles overlap, the one earlier in the list
                    // wins.
                    if (!dateOffsets.containsKey(DateUtil.toDate(periodcompat3.getMenses_start(), k3))) {
                        // Predicted cycles store negative day numbers: the start day is -1 and the
                        // fifth day is -5.
                        dateOffsets.put(DateUtil.toDate(periodcompat3.getMenses_start(), k3), Integer.valueOf(-k3 - 1));
                    }
                }

            } else {
                for (int i1 = 0; i1 < periodcompat3.getPeriod_length(); i1++) {
                    if (!dateOffsets.containsKey(DateUtil.toDate(periodcompat3.getMenses_start(), i1))) {
                        // Example: index 9 with a pregnancy date of 4 gives 6. Results of zero or
                        // below fall back to the plain day number i1+1.
                        int k2 = i1 + 1 - periodcompat3.getPregnancyDate();
                        if (k2 <= 0) {
                            k2 = i1 + 1;
                        }
                        dateOffsets.put(DateUtil.toDate(periodcompat3.getMenses_start(), i1), Integer.valueOf(k2));
                    }
                }

            }
            
            
            if (!periodcompat3.isPregnancy()) {
                int i4 = dateutil.calcCycleOffset(context, calendardao, periodcompat3);
                int j4 = periodcompat3.getPeriod_length();
                int l5 = Math.abs(periodcompat3.getMensesLengthOrZero(true));
                int i6 = j4 - i4;
                // Requires a cycle of at least 21 days, an offset of zero or more, and at least
                // one day between the menses and the ovulation window.
                if (j4 >= 21 && i4 >= 0 && i6 >= l5 + 1) {
                    // l6 lies one day past the ovulation day, which is start + j4 - i4. Example:
                    // j4=28, i4=14, l5=5 gives ovulation on day 14 and l6 on day 15. Day 15 gets
                    // fertile chance 1, days 15-18 get chance 1, days 13 and 12 chance 2, and days
                    // 11-9 chance 1.
                    long l6 = DateUtil.addDays(periodcompat3.getMenses_start(), 1 + (j4 - i4));
                    int j6;
                    // When i4 is 0 or 1, l6 falls past the cycle's last day, so the walk starts at
                    // k6=1 and l6 itself is not marked fertile.
                    if (l6 > DateUtil.addDays(periodcompat3.getMenses_start(), j4 - 1)) {
                        j6 = 1;
                    } else {
                        j6 = 0;
                    }
                    for (int k6 = j6; k6 < 7; k6++) {
                        long l7 = DateUtil.addDays(l6, -k6);
                        if (l7 < periodcompat3.getMenses_start()) {
                            break;
                        }
                        Cell cell2;
                        // Reusing an existing cell keeps its menses flags when a fertile or
                        // ovulation day lands on it.
                        if (hashmap.containsKey(DateUtil.formatDate(l7))) {
                            cell2 = (Cell) hashmap.get(DateUtil.formatDate(l7));
                        } else {
                            cell2 = new Cell();
                            cell2.getNote().setDate(l7);
                            cell2.getNote().setUid(AppSettings.getCurrentUid(context));
                            cell2.setPrenancy(periodcompat3.isPregnancy());
                            cell2.setPrediction(flag);
                        }
                        if (k6 == 1) {
                            cell2.setOvulation(true);
                            cell2.setPregnancy_chance(2);
                            hashmap.put(DateUtil.formatDate(l7), cell2);

                            int i7;
                            // Days from l6 forward that get chance 1: four when the offset is
                            // above 5, otherwise offset-1, which is none for an offset of 1 or
                            // below.
                            if (i4 > 5) {
                                i7 = 4;
                            } else {
                                i7 = i4 - 1;
                            }

                            for (int k7 = 0; k7 < i7; k7++) {
                                long l8 = DateUtil.addDays(l6, k7);
                                Cell cell3;
                                if (hashmap.containsKey(DateUtil.formatDate(l8))) {
                                    cell3 = (Cell) hashmap.get(DateUtil.formatDate(l8));
                                } else {
                                    cell3 = new Cell();
                                    cell3.getNote().setDate(l8);
                                    cell3.getNote().setUid(AppSettings.getCurrentUid(context));
                                    cell3.setPrenancy(periodcompat3.isPregnancy());
                                    cell3.setPrediction(flag);
                                }
                                cell3.setPregnancy_chance(1);
                                hashmap.put(DateUtil.formatDate(l8), cell3);
                            }

                        } else if (k6 <= i6 - l5 - 1 + 1) {
                            // Reached when k6 <= i6 - l5. A new cell that fails this test is
                            // dropped, not stored.
                            cell2.setFertile(true);
                            if (k6 == 2 || k6 == 3) {
                                cell2.setPregnancy_chance(2);
                            } else {
                                cell2.setPregnancy_chance(1);
                            }
                            hashmap.put(DateUtil.formatDate(l7), cell2);
                        }

                    }

                }
            }
            
            
            
            
            
        }

        return hashmap;
    }

    /**
     * Returns one cell per day of l's month, in day order, and refills dayOffsets as a side
     * result.
     */
    public final ArrayList<Cell> buildMonthCells(Context context, DateUtil dateutil, CalendarDao calendardao, long l) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        // Field 5 is Calendar.DAY_OF_MONTH, so i is 28 to 31.
        int i = calendar.getActualMaximum(5);
        // For l on the 1st of a 31-day month, l1 is 32 days later, two days past the month's last
        // day.
        long l1 = l + (long) (i - 1) * 0x5265c00L + (long) 2 * 0x5265c00L;
        HashMap hashmap = new HashMap();
        int j = AppSettings.periods.size();
        HashMap hashmap1;
        ArrayList arraylist;
        int k;
        // Period cells are built only when periods exist and the window reaches the start of the
        // last list entry.
        if (j > 0 && l1 >= ((PeriodCompat) AppSettings.periods.get(j - 1)).getMenses_start()) {
            // If the window start is at or before that entry's start, it is used directly;
            // otherwise dateutil.getRangeStart picks the start.
            if (l - (long) 2 * 86400000L <= ((PeriodCompat) AppSettings.periods.get(j - 1)).getMenses_start()) {
                hashmap = buildPeriodCells(context, dateutil, calendardao, l - 2 * 86400000L, l1);
            } else {
                hashmap = buildPeriodCells(context, dateutil, calendardao, dateutil.getRangeStart(context, l - (long) 2 * 0x5265c00L, l1), l1);
            }
        }

        arraylist = new ArrayList();
        hashmap1 = CalendarDao.loadNotesByDay(context, l - (long) 2 * 0x5265c00L, l1);
        dayOffsets.clear();
        long l2;
        if (j > 0) {
            // l2 is the next expected start after the latest period. Days after it, or every day
            // when no periods exist, are marked as predictions.
            l2 = DateUtil.addDays(((PeriodCompat) AppSettings.periods.get(0)).getMenses_start(), ((PeriodCompat) AppSettings.periods.get(0)).getPeriod_length());
        } else {
            l2 = 0L;
        }
        boolean flag = false;
        for (k = 0; k < i; k++) {
            long l3 = DateUtil.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), k + 1);
            String s = DateUtil.formatDate(l3);
            Cell cell;
            if (hashmap.containsKey(s)) {
                cell = (Cell) hashmap.get(s);
            } else {
                cell = new Cell();
                cell.getNote().setDate(l3);
                cell.getNote().setUid(AppSettings.getCurrentUid(context));
            }

            if (hashmap1.containsKey(s)) {
                cell.setNote((NoteCompat) hashmap1.get(s));
            }

            // Carries a positive ovulation test to the next day: a test on the 10th gives both the
            // 10th and 11th chance 2.
            if (flag) {
                cell.setPregnancy_chance(2);
                flag = false;
            }
            // The first day also checks the previous month's last day, which is loaded because the
            // note window starts two days early.
            if (k == 0) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(l3);
                calendar1.add(Calendar.DATE, -1);
                NoteCompat notecompat = (NoteCompat) hashmap1.get(DateUtil.formatDate(calendar1.getTimeInMillis()));

                if (notecompat != null && notecompat.getOvulationTest() == 1) {
                    cell.setPregnancy_chance(2);
                }
            }
            NoteCompat notecompat1 = (NoteCompat) hashmap1.get(s);
            if (notecompat1 != null && notecompat1.getOvulationTest() == 1) {
                cell.setPregnancy_chance(2);
                flag = true;
            }
            cell.setDay(k + 1);
            arraylist.add(cell);
            if (l2 == 0L || l2 < l3) {
                cell.setPrediction(true);
            }
            if (dateOffsets.containsKey(s)) {
                dayOffsets.put(Integer.valueOf(k + 1), dateOffsets.get(s));
            }
        }

        // Cleared so the next month starts without the previous call's dates.
        dateOffsets.clear();
        return arraylist;
    }

	private HashMap<String, Integer> dateOffsets = null;
    public HashMap<Integer, Integer> dayOffsets;

}
