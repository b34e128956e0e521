/*
 * Builds day-by-day status text for contraceptive schedules. getPillTip picks the type, wraps the
 * pill in its type's class when needed and hands it to a per-type builder. Each builder counts
 * whole days from the start date with dayOfCycle, takes that modulo the cycle length and chooses a
 * text by where the day falls; days before the start get a "starts on" text instead. Ring and
 * patch texts can append the date of the next change, and buildReminderText joins the tips of
 * contraceptives whose reminder is on.
 */
package com.dralavia.periodcalendar.pill;

import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts that tell where a contraceptive stands on a given day: pill day or break day, ring in or
 * out, patch week, next injection.
 */
public final class PillReminderText {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private PillReminderText() {
    }

    /**
     * The tip shown under a medicine in the day's list; empty for other medicines. A pill that is
     * already of its type's class is used as it is, unsaved changes included.
     */
    public static String getPillTip(Context context, Locale locale, Pill pill, long date) {
        switch (pill.getPillType()) {
            case 3:
                return getBirthControlText(context, locale, pill instanceof PillBirthControl ? (PillBirthControl) pill
                        : new PillBirthControl(context, pill), date);
            case 5:
                return getVRingText(context, locale, pill instanceof PillVRing ? (PillVRing) pill : new PillVRing(context, pill),
                        true, date);
            case 7:
                return getPatchText(context, locale, pill instanceof PillPatch ? (PillPatch) pill : new PillPatch(context, pill),
                        true, date);
            case 9: {
                PillInjection injection = pill instanceof PillInjection ? (PillInjection) pill : new PillInjection(context, pill);
                if (date < injection.getStartDate()) {
                    return startsOn(context, locale, injection.getStartDate());
                }
                // Example: 12 weeks gives an 84-day cycle; 10 days after the start, day is 10, so
                // the text says 74 days. A zero or negative interval makes every day an injection
                // day.
                int interval = injection.getIntervalWeeks() * 7;
                int day = interval <= 0 ? 0 : dayOfCycle(injection.getStartDate(), date) % interval;
                if (day == 0) {
                    return context.getString(R.string.injection_today);
                }
                return context.getString(R.string.injection_in_days, interval - day);
            }
            default:
                return "";
        }
    }

    public static String getBirthControlText(Context context, Locale locale, PillBirthControl pill, long date) {
        if (pill.isEverydayPill()) {
            return context.getString(R.string.everyday_pill);
        }
        if (DateUtil.startOfDay(date) < pill.getStartDate()) {
            return startsOn(context, locale, pill.getStartDate());
        }
        int takeDays = pill.getContinuePillDays();
        int breakDays = pill.getBreakDays();
        // The sum is kept at least 1 so the modulo never divides by zero. Example with 21 and 7,
        // 23 days after the start: day 23 is past the 21 pill days, so it is break day 3 of 7.
        int day = dayOfCycle(pill.getStartDate(), date) % Math.max(1, takeDays + breakDays);
        if (day < takeDays) {
            return context.getString(R.string.take_pill_days, day + 1, takeDays);
        }
        return context.getString(R.string.break_days_progress, day - takeDays + 1, breakDays);
    }

    /**
     * withNextDate adds the date of the next insertion or removal.
     */
    public static String getVRingText(Context context, Locale locale, PillVRing ring, boolean withNextDate, long date) {
        if (DateUtil.startOfDay(date) < ring.getStartDate()) {
            return startsOn(context, locale, ring.getStartDate());
        }
        int useDays = ring.getContinueDays();
        int cycle = Math.max(1, useDays + ring.getBreakDays());
        int day = dayOfCycle(ring.getStartDate(), date) % cycle;
        String text;
        int daysToChange;
        // Example with 21 and 7: day 5 reads ring day 6 of 21 with the next change in 16 days, and
        // day 21 is removal day with 7 days to the next insertion.
        if (day == 0) {
            text = context.getString(R.string.ring_insert_today);
            daysToChange = useDays;
        } else if (day == useDays) {
            text = context.getString(R.string.ring_remove_today);
            daysToChange = cycle - useDays;
        } else if (day < useDays) {
            text = context.getString(R.string.ring_in_days, day + 1, useDays);
            daysToChange = useDays - day;
        } else {
            text = context.getString(R.string.break_days_progress, day - useDays + 1, cycle - useDays);
            daysToChange = cycle - day;
        }
        return withNextDate ? withNextDate(context, locale, text, date, daysToChange) : text;
    }

    /**
     * Patches are changed weekly for three weeks, then the break days follow.
     */
    public static String getPatchText(Context context, Locale locale, PillPatch patch, boolean withNextDate, long date) {
        if (DateUtil.startOfDay(date) < patch.getStartDate()) {
            return startsOn(context, locale, patch.getStartDate());
        }
        // The three patch weeks are fixed at 21 days; only the break length comes from the pill.
        int cycle = 21 + patch.getBreakDays();
        int day = dayOfCycle(patch.getStartDate(), date) % cycle;
        String text;
        if (day < 21) {
            // Days 0, 7 and 14 are change days. Example: day 10 is week 2 with the next change in
            // 7 - 3 = 4 days, and day 24 with 7 break days is break day 4 of 7 with the next patch
            // in 4 days.
            text = day % 7 == 0 ? context.getString(R.string.patch_apply_today)
                    : context.getString(R.string.patch_week, day / 7 + 1);
        } else {
            text = context.getString(R.string.break_days_progress, day - 20, patch.getBreakDays());
        }
        int daysToChange = day < 21 ? 7 - day % 7 : cycle - day;
        return withNextDate ? withNextDate(context, locale, text, date, daysToChange) : text;
    }

    /**
     * The given day at the current time of day.
     */
    public static long withCurrentTimeOfDay(long date) {
        // Takes the hour, minute, second and millisecond from now and keeps the year, month and
        // day of the given date, in the default time zone.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        day.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, now.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
        return day.getTimeInMillis();
    }

    /**
     * One line per contraceptive with its reminder on, for the day of the note; "" when none.
     */
    public static String buildReminderText(Context context, ArrayList<Pill> pills, NoteCompat note, Locale locale) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; pills != null && i < pills.size(); i++) {
            Pill pill = pills.get(i);
            // Only contraceptives (classify 1) with their reminder on (switch 1) are listed;
            // others, and types whose tip is empty, add no line.
            if (pill.getClassify() != 1 || pill.getNotificationSwitch() != 1) {
                continue;
            }
            String tip = getPillTip(context, locale, pill, note.getDate());
            if (!tip.equals("")) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(pill.getName()).append(": ").append(tip);
            }
        }
        return text.toString();
    }

    /**
     * Only date is truncated to its day, so the result counts whole days only when startDate is
     * already a day start; across a 23-hour day the difference of 0.96 rounds to 1.
     */
    private static int dayOfCycle(long startDate, long date) {
        // Rounded so that a daylight-saving hour does not move the day.
        return new BigDecimal((DateUtil.startOfDay(date) - startDate) / (double) DAY)
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private static String startsOn(Context context, Locale locale, long startDate) {
        return context.getString(R.string.pill_starts_on, formatDate(locale, startDate));
    }

    /**
     * Calendar.add on DAY_OF_YEAR carries into the next month or year, so 5 days after 29 December
     * falls on 3 January.
     */
    private static String withNextDate(Context context, Locale locale, String text, long date, int days) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(date);
        next.add(Calendar.DAY_OF_YEAR, days);
        return text + " (" + context.getString(R.string.next_change_date,
                formatDate(locale, next.getTimeInMillis())) + ")";
    }

    /**
     * Uses the MEDIUM date style in the given locale and the default time zone.
     */
    private static String formatDate(Locale locale, long date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date(date));
    }
}
