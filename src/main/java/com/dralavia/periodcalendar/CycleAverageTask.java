/*
 * Derives, on a background thread, an estimated ovulation day for each past non-pregnancy period
 * plus the days from that day to the cycle's end, then posts the list and the rounded average of
 * those day counts to LogActivity's handler. Positive ovulation-test notes are loaded once for the
 * whole recorded range and matched to each cycle window. A cycle with no matching note falls back
 * to an offset from calcCycleOffset, and only when that offset passes the length checks.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Calculate stats from period history
 */
final class CycleAverageTask implements Runnable
{
    /**
     * Supplies the calculator, the cycleInfo note source and the handler; the periods themselves
     * come from the static AppSettings.periods.
     */
    final LogActivity activity;

    CycleAverageTask(LogActivity logactivity)
    {
        activity = logactivity;
    }

    public final void run()
    {
        // Stays empty when no period is stored, so the message still goes out with an empty list
        // and average 0.
        ArrayList results = new ArrayList();
        int periodCount = AppSettings.periods.size();
        if (periodCount > 0)
        {
            // One note query spans from the last entry's menses start to the first entry's start
            // plus its menses length.
            long rangeStart = AppSettings.periods.get(periodCount - 1).getMenses_start();
            DateUtil dateutil = activity.calculator;
            long rangeEnd = dateutil.addDays(AppSettings.periods.get(0).getMenses_start(), AppSettings.periods.get(0).getMensesLengthOrZero(true));
            Object notes = activity.cycleInfo.loadTemperatures(activity, rangeStart, rangeEnd);
            ArrayList positiveNotes = new ArrayList();
            // Only notes with a positive ovulation-test value are kept; the inner loop relies on
            // this list being in ascending date order, since it stops at the first note past a
            // cycle's end.
            for (int j = 0; j < ((ArrayList) (notes)).size(); j++)
            {
                if (((NoteCompat) ((ArrayList) (notes)).get(j)).getOvulationTest() > 0)
                {
                    positiveNotes.add((NoteCompat)((ArrayList) (notes)).get(j));
                }
            }

            ((ArrayList) (notes)).clear();
            // Target used to choose among several positive notes in one cycle: the days-to-end
            // value nearest it is kept.
            int defaultLength = AppSettings.getDefaultPeriodLength(activity);
            // Starts at 1, so the entry at index 0 never gets an estimate.
            int index = 1;
            while (index < periodCount)
            {
                int firstMatch = 1;
                PeriodCompat period = AppSettings.periods.get(index);
                if (!period.isPregnancy())
                {
                    long cycleStart = period.getMenses_start();
                    // Window is menses start to menses start plus period_length; notes dated
                    // exactly on either bound count as inside.
                    long cycleEnd = activity.calculator.addDays(period.getMenses_start(), period.getPeriod_length());
                    PeriodCompat estimate = new PeriodCompat();
                    boolean found = false;
                    NoteCompat note;
                    for (Iterator iterator = positiveNotes.iterator(); iterator.hasNext();)
                    {
                        note = (NoteCompat)iterator.next();
                        if (note.getDate() < cycleStart || note.getDate() > cycleEnd)
                        {
                            if (note.getDate() > cycleEnd)
                            {
                                // Past the window, so no later note can match this cycle.
                                break;
                            }
                            continue;
                        }
                        // The first note in the window fixes the estimate's start. Example: window
                        // day 0 to 28, notes on days 12 and 15, default 14: day 12 gives start 12
                        // and length 16.
                        if (firstMatch != 0)
                        {
                            firstMatch = 0;
                            estimate.setMenses_start(note.getDate());
                            estimate.setMenses_length(activity.calculator.daysBetween(note.getDate(), cycleEnd));
                            found = true;
                        } else
                        {
                            int lengthToEnd = activity.calculator.daysBetween(note.getDate(), cycleEnd);
                            // Continuing the example, day 15 gives 13, and |14-13| < |14-16|, so
                            // the length becomes 13 while the start stays at day 12.
                            if (Math.abs(defaultLength - lengthToEnd) < Math.abs(defaultLength - estimate.getMensesLengthOrZero(true)))
                            {
                                estimate.setMenses_length(lengthToEnd);
                            }
                            // Records the days from the first matched note to the latest one, 3 in
                            // the example.
                            estimate.setPeriod_length(activity.calculator.daysBetween(estimate.getMenses_start(), note.getDate()));
                        }
                        continue;
                    }

                    if (found)
                    {
                        results.add(estimate);
                    } else
                    {
                        // Fallback without a positive note: the estimate starts offset days after
                        // menses start, where offset is the period length minus calcCycleOffset's
                        // value.
                        int mensesLength = activity.calculator.calcCycleOffset(activity, activity.cycleInfo, period);
                        int periodLength = period.getPeriod_length();
                        int offset = periodLength - mensesLength;
                        // Kept only for periods of at least 21 days with a non-negative value and
                        // an offset above the luteal length; e.g. 28 and 14 with luteal 12 give
                        // offset 14 ≥ 13, so the start is day 14.
                        if (periodLength >= 21 && mensesLength >= 0 && offset >= 1 + AppSettings.dateUtil.getLutealLength(activity))
                        {
                            estimate.setMenses_start(activity.calculator.addDays(period.getMenses_start(), offset));
                            estimate.setMenses_length(mensesLength);
                            results.add(estimate);
                        }
                    }
                }
                index++;
            }
        }
        int average = 0;
        double total = 0.0D;
        for (int j = 0; j < results.size(); j++)
        {
            total += ((PeriodCompat)results.get(j)).getMensesLengthOrZero(true);
        }

        if (results.size() > 0)
        {
            // Rounds half up (mode 4) to whole days: a total of 55 over 2 results gives 27.5,
            // which becomes 28.
            average = (new BigDecimal(total / (double)results.size())).setScale(0, 4).intValue();
        }
        
        // what 1 carries the estimate list in obj and the average in arg1.
        android.os.Message message = Message.obtain();
        message.what = 1;
        message.obj = results;
        message.arg1 = average;
        activity.handler.sendMessage(message);
    }
}
