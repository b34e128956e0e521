package com.dralavia.periodcalendar.core;

import android.content.Context;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.CalendarCellBuilder;
import com.dralavia.periodcalendar.view.MoodListLoader;
import com.dralavia.periodcalendar.view.SymptomLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Dates in milliseconds (day keys are "yyyy-MM-dd"), period writes that keep AppSettings.periods in
 * step with the database, the predictions built on them, day notes and chart series.
 */
public class DateUtil {

    private static final long DAY = 86400000L;

    // dates

    /** Month is 0-based, as in Calendar. */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields left from now, so the result is local midnight and not
        // midnight plus the current time of day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long startOfDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static long addDays(long date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /** Whole days from the day of {@code from} to the day of {@code to}. */
    public static int daysBetween(long from, long to) {
        // Rounds rather than truncates because a day across a daylight-saving change lasts 23 or
        // 25 hours. Two midnights 23 hours apart give 0.958, which rounds to 1, where truncation
        // would give 0.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY);
    }

    public static long getTodayMillis() {
        return startOfDay(System.currentTimeMillis());
    }

    /** Today, as the day the pill starts are stored at, so whole days count from it. */
    public static long now() {
        // Midnight of today, not the current instant.
        return getTodayMillis();
    }

    /** The day key "yyyy-MM-dd", as SQLite's date(x/1000,'unixepoch','localtime') gives it. */
    public static String formatDate(long date) {
        // Locale.US keeps ASCII digits, so keys compare and sort as strings in date order.
        // loadSeries relies on that.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Day key of the day {@code days} after {@code date}. */
    public static String toDate(long date, int days) {
        return formatDate(addDays(date, days));
    }

    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            // Unparseable text gives 0, the epoch, instead of an exception.
            return 0L;
        }
    }

    /** Follows AppSettings' date format: 0 MM/dd/yyyy, 1 yyyy-MM-dd, 2 dd-MM-yyyy, 3 dd/MM/yyyy. */
    public static String formatDate(Context context, long date, Locale locale) {
        switch (AppSettings.getDateFormat(context)) {
            case 0:
                return new SimpleDateFormat("MM/dd/yyyy", locale).format(date);
            case 1:
                return new SimpleDateFormat("yyyy-MM-dd", locale).format(date);
            case 2:
                return new SimpleDateFormat("dd-MM-yyyy", locale).format(date);
            case 3:
                return new SimpleDateFormat("dd/MM/yyyy", locale).format(date);
            default:
                return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
        }
    }

    public static String formatWeekday(Context context, long date, Locale locale) {
        return new SimpleDateFormat("EEEE", locale).format(date);
    }

    public static String formatMonthYear(Context context, long date, Locale locale) {
        return new SimpleDateFormat("MMMM yyyy", locale).format(date);
    }

    public static String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set, and only the time part is formatted.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    public static String formatDateTime(Context context, long date, Locale locale) {
        return formatDate(context, date, locale) + " " + new SimpleDateFormat("HH:mm", locale).format(date);
    }

    /** For file names. */
    public static String formatTimestamp(long date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    public static long startOfMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
    }

    public static long nextMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfMonth(date));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long prevMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfMonth(date));
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /** First day of the twelve months that end with the month of {@code date}. */
    public static long getRangeStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfMonth(date));
        // Going back 11 months, not 12, keeps the month of date as the twelfth. A March date gives
        // the first of April a year earlier.
        calendar.add(Calendar.MONTH, -11);
        return calendar.getTimeInMillis();
    }

    /** Last day of the month of {@code date}. */
    public static long getRangeEnd(long date) {
        // Midnight of the last day. loadSeries extends to the end of that day itself.
        return addDays(nextMonth(date), -1);
    }

    public static long getYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return toMillis(calendar.get(Calendar.YEAR), 0, 1);
    }

    public static long getYearEnd(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return toMillis(calendar.get(Calendar.YEAR), 11, 31);
    }

    /** First day of the week of {@code date}, the week starting on AppSettings' first day of week. */
    public static long getWeekStart(long date, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(date));
        // Shifts the setting onto Calendar's DAY_OF_WEEK numbering, 1 to 7. The +7 keeps back at 0
        // or more. For a Monday start (2) and a Wednesday (4), back is (4 - 2 + 7) % 7 = 2.
        int first = AppSettings.getFirstDayOfWeek(context) + 1;
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        return addDays(calendar.getTimeInMillis(), -back);
    }

    // periods

    private static PeriodCompat latestStartedBy(long date) {
        // AppSettings.periods is newest first, so the first match is the latest start on or before
        // date. This gives null when date is before every period.
        for (PeriodCompat period : AppSettings.periods) {
            if (startOfDay(period.getMenses_start()) <= startOfDay(date)) {
                return period;
            }
        }
        return null;
    }

    /** The recorded period whose start is nearest to {@code date}. */
    public static PeriodCompat findPeriod(long date) {
        PeriodCompat nearest = null;
        int nearestDays = Integer.MAX_VALUE;
        for (PeriodCompat period : AppSettings.periods) {
            // The test is strict, so on a tie the period earlier in the list, the newer one, is
            // kept.
            int days = Math.abs(daysBetween(period.getMenses_start(), date));
            if (days < nearestDays) {
                nearestDays = days;
                nearest = period;
            }
        }
        return nearest;
    }

    /**
     * The cycle that holds {@code date}: a recorded one, or one predicted from the newest period.
     * Null before the first period.
     */
    public static PeriodCompat findCurrentPeriod(Context context, long date) {
        if (AppSettings.periods.size() == 0) {
            return null;
        }
        PeriodCompat newest = AppSettings.periods.get(0);
        int length = newest.getPeriod_length();
        // A date before the newest start, a pregnancy, or a newest cycle without a length falls
        // back to the recorded periods.
        if (startOfDay(date) < startOfDay(newest.getMenses_start()) || newest.isPregnancy() || length <= 0) {
            return latestStartedBy(date);
        }
        // For a cycle of 28 and a date 60 days after the newest start, cycles is 2, and the
        // predicted cycle starts 56 days after it.
        int cycles = daysBetween(newest.getMenses_start(), date) / length;
        if (cycles == 0) {
            return newest;
        }
        // The negative menses length marks this cycle as predicted, with no end entered.
        return new PeriodCompat(addDays(newest.getMenses_start(), cycles * length), -getLutealLength(context),
                length, newest.getUid(), false);
    }

    /** The cycle after the one that holds {@code date}; null when none can follow. */
    public static PeriodCompat findNextPeriod(Context context, long date) {
        PeriodCompat current = findCurrentPeriod(context, date);
        if (current == null) {
            return null;
        }
        // The list is newest first, so the cycle after a recorded one sits at index - 1.
        int index = AppSettings.periods.indexOf(current);
        if (index > 0) {
            return AppSettings.periods.get(index - 1);
        }
        if (current.isPregnancy() || current.getPeriod_length() <= 0) {
            return null;
        }
        return new PeriodCompat(addDays(current.getMenses_start(), current.getPeriod_length()),
                -getLutealLength(context), current.getPeriod_length(), current.getUid(), false);
    }

    /** Start of the recorded period that runs into {@code from}, for drawing from {@code from} to {@code to}. */
    public static long getRangeStart(Context context, long from, long to) {
        PeriodCompat period = latestStartedBy(from);
        return period == null ? from : period.getMenses_start();
    }

    /** Recorded periods that touch [from, to], newest first. */
    public static ArrayList<PeriodCompat> getPeriodsBetween(long from, long to) {
        ArrayList<PeriodCompat> result = new ArrayList<>();
        for (PeriodCompat period : AppSettings.periods) {
            long start = period.getMenses_start();
            // A predicted menses length is stored negative, so its size is used. That way a period
            // with no end entered still covers its expected days.
            if (start <= to && addDays(start, Math.abs(period.getMensesLengthOrZero(true))) >= from) {
                result.add(period);
            }
        }
        return result;
    }

    /**
     * Cycle length for {@code period}, the newest one: the default length in prediction mode 4,
     * else the average of the finished cycles back to the last pregnancy (without those outside
     * 21 to 35 days when irregular cycles are ignored), else the default.
     */
    public static int getPeriodLength(Context context, PeriodCompat period) {
        int defaultLength = AppSettings.getCycleLength(context, 28);
        if (AppSettings.getPredictionMode(context) == 4) {
            return defaultLength;
        }
        boolean ignoreIrregular = AppSettings.isIgnoreIrregular(context);
        int sum = 0;
        int count = 0;
        // Starts at 1 because the newest cycle's length is the prediction being computed. Stops at
        // the first pregnancy, so cycles before it never count.
        for (int i = 1; i < AppSettings.periods.size(); i++) {
            PeriodCompat cycle = AppSettings.periods.get(i);
            if (cycle.isPregnancy()) {
                break;
            }
            int length = cycle.getPeriod_length();
            if (length <= 0 || ignoreIrregular && (length < 21 || length > 35)) {
                continue;
            }
            sum += length;
            count++;
        }
        // Lengths of 27, 29 and 30 give 86 / 3 = 28.67, which rounds to 29.
        return count == 0 ? defaultLength : Math.round(sum / (float) count);
    }

    /**
     * Menses length (days after the first) to predict: the default in prediction mode 4, else the
     * average of the ends entered, else the default.
     */
    public static int getLutealLength(Context context) {
        int defaultLength = Math.abs(AppSettings.getDefaultPeriodLength(context));
        if (AppSettings.getPredictionMode(context) == 4) {
            return defaultLength;
        }
        int sum = 0;
        int count = 0;
        for (PeriodCompat period : AppSettings.periods) {
            // Only ends entered count, and those are 0 or more. An end on the start day counts as
            // 0. Predicted lengths are negative and are skipped.
            if (!period.isPregnancy() && period.getMensesLengthOrZero(true) >= 0) {
                sum += period.getMensesLengthOrZero(true);
                count++;
            }
        }
        return count == 0 ? defaultLength : Math.round(sum / (float) count);
    }

    /**
     * Days from ovulation to the next period start (ovulation falls on start + cycle - offset): 14,
     * or with ovulation choice 1 the luteal length shown by positive ovulation tests, the cycle's
     * own when it has one, else their average.
     */
    public static int calcCycleOffset(Context context, CalendarDao calendarDao, PeriodCompat period) {
        if (AppSettings.getOvulationChoice(context) != 1) {
            return 14;
        }
        ArrayList<NoteCompat> tests = calendarDao.loadTemperatures(context, 0, 0);
        int sum = 0;
        int count = 0;
        // Skips the newest cycle, whose length is not yet known.
        for (int i = 1; i < AppSettings.periods.size(); i++) {
            PeriodCompat cycle = AppSettings.periods.get(i);
            if (cycle.isPregnancy() || cycle.getPeriod_length() <= 0) {
                continue;
            }
            for (NoteCompat note : tests) {
                int day = daysBetween(cycle.getMenses_start(), note.getDate());
                // Only the first positive test inside the cycle counts for it. In a 28-day cycle,
                // a positive test on day 14 gives 28 - 14 = 14 days.
                if (note.getOvulationTest() > 0 && day >= 0 && day < cycle.getPeriod_length()) {
                    int luteal = cycle.getPeriod_length() - day;
                    // Starts are compared to the millisecond.
                    if (period != null && period.getMenses_start() == cycle.getMenses_start()) {
                        return luteal;
                    }
                    sum += luteal;
                    count++;
                    break;
                }
            }
        }
        return count == 0 ? 14 : Math.round(sum / (float) count);
    }

    /**
     * Reloads the periods and sets each cycle length: days to the next start, predicted for the
     * newest. A pregnancy keeps its own length (280, or up to the end entered for it).
     */
    private static void refreshPeriods(Context context) {
        // Reloads AppSettings.periods after a write, so lengths are worked out from the stored
        // rows.
        AppSettings.syncSettings(context);
        ArrayList<PeriodCompat> periods = AppSettings.periods;
        // Runs from the oldest to the newest. The newest is done last, so getPeriodLength averages
        // the older lengths already updated in this pass.
        for (int i = periods.size() - 1; i >= 0; i--) {
            PeriodCompat period = periods.get(i);
            if (period.isPregnancy()) {
                continue;
            }
            // Starts 30 days apart give a length of 30. The newest has no next start and gets the
            // predicted length.
            int length = i > 0 ? daysBetween(period.getMenses_start(), periods.get(i - 1).getMenses_start())
                    : getPeriodLength(context, period);
            // Only changed lengths are written back.
            if (length != period.getPeriod_length()) {
                period.setPeriod_length(length);
                CalendarDao.updatePeriod(context, period);
            }
        }
    }

    /**
     * Saves a period start for the current user. A fresh one (cycle length 0) gets the predicted
     * menses length, kept negative until an end is entered. False when a period starts that day.
     */
    public static boolean insertPeriod(Context context, PeriodCompat period) {
        period.setUid(AppSettings.getCurrentUid(context));
        // A negative menses length marks it as predicted until setPeriodEnd enters an end.
        if (period.getPeriod_length() == 0 && !period.isPregnancy()) {
            period.setMenses_length(-getLutealLength(context));
        }
        // The check runs before the insert, so a second start on a taken day adds no row. Lengths
        // are refreshed only after a successful insert.
        if (CalendarDao.hasPeriodNear(context, period) || !CalendarDao.insertPeriod(context, period)) {
            return false;
        }
        refreshPeriods(context);
        return true;
    }

    /** Deletes the period that starts on {@code period}'s start. */
    public static boolean deletePeriodRecord(Context context, PeriodCompat period) {
        if (!CalendarDao.deletePeriod(context, period.getMenses_start())) {
            return false;
        }
        refreshPeriods(context);
        return true;
    }

    /** Enters {@code date} as the last menses day of the period that started last before it. */
    public static boolean setPeriodEnd(Context context, long date) {
        PeriodCompat period = latestStartedBy(date);
        if (period == null) {
            return false;
        }
        // Counts days after the first, so an end on the start day gives 0, not 1.
        period.setMenses_length(daysBetween(period.getMenses_start(), date));
        if (!CalendarDao.updatePeriod(context, period)) {
            return false;
        }
        refreshPeriods(context);
        return true;
    }

    /** Takes back the end entered on {@code date}; the period gets the predicted length again. */
    public static boolean removeMensesEnd(Context context, long date) {
        PeriodCompat period = latestStartedBy(date);
        // Only an end entered exactly on date is taken back. A negative length means no end was
        // entered.
        if (period == null || period.getMensesLengthOrZero(true) < 0
                || daysBetween(period.getMenses_start(), date) != period.getMensesLengthOrZero(true)) {
            return false;
        }
        period.setMenses_length(-getLutealLength(context));
        if (!CalendarDao.updatePeriod(context, period)) {
            return false;
        }
        refreshPeriods(context);
        return true;
    }

    /** Makes sure the current user has a row in the user table. */
    public static boolean needsSync(Context context) {
        int uid = AppSettings.getCurrentUid(context);
        if (CalendarDao.loadUser(context, uid) != null) {
            // True when the row already exists. Otherwise the result of inserting one.
            return true;
        }
        return CalendarDao.insertUser(context, new UserCompat(uid, "", "", "", "", "", ""));
    }

    // notes and cells

    /** The calendar cell of {@code date}'s day with its note and period marks. */
    public static Cell getCell(Context context, long date, boolean autoClear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        ArrayList<Cell> cells = new CalendarCellBuilder().buildMonthCells(context, AppSettings.dateUtil,
                AppSettings.calendarDao, startOfMonth(date));
        // The cells are read as one per day from the 1st, so day d is at index d - 1.
        Cell cell = cells.get(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        NoteCompat note = CalendarDao.findNoteOnDate(context, formatDate(date), autoClear);
        if (note != null) {
            cell.setNote(note);
        }
        return cell;
    }

    /** Writes the day's note, over the one already kept for that day if there is one. */
    public static boolean saveNote(Context context, NoteCompat note) {
        NoteCompat saved = CalendarDao.findNoteOnDate(context, formatDate(note.getDate()), false);
        if (saved == null) {
            return CalendarDao.insertNote(context, note);
        }
        // Keeps the stored timestamp instead of the caller's time of day, so the note stays on the
        // row it matched.
        note.setDate(saved.getDate());
        return CalendarDao.updateNote(context, note);
    }

    private static LinkedHashMap<Integer, String> names(Context context,
            LinkedHashMap<Integer, HashMap<String, Integer>> table, String renameJson, String listKey) {
        LinkedHashMap<Integer, String> names = new LinkedHashMap<>();
        for (Integer id : table.keySet()) {
            // Each table entry's "name" is a string resource id.
            names.put(id, context.getString(table.get(id).get("name")));
        }
        // An empty rename JSON means no renames.
        if (!renameJson.equals("")) {
            try {
                JSONArray renames = new JSONObject(renameJson).getJSONArray(listKey);
                for (int i = 0; i < renames.length(); i++) {
                    JSONObject rename = renames.getJSONObject(i);
                    for (Iterator<String> keys = rename.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Keys are ids as text. A known id keeps its place in the order with the
                        // new name, and an unknown id is added at the end.
                        names.put(Integer.valueOf(key), rename.getString(key));
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                // A malformed entry stops the later renames. Those already applied stay.
                e.printStackTrace();
            }
        }
        return names;
    }

    /** Mood names by id, renames applied. */
    public static LinkedHashMap<Integer, String> getMoods(Context context) {
        return names(context, new MoodListLoader(context).loadMoodOrder(),
                AppSettings.getMoodRenameJson(context), "mood_rename_list");
    }

    /** Symptom names by id, renames applied. */
    public static LinkedHashMap<Integer, String> getSymptoms(Context context) {
        return names(context, new SymptomLoader(context).loadSymptoms(),
                AppSettings.getSymptomRenameJson(context), "symp_rename_list");
    }

    // chart series: day (ms; in a week, its place 1-7 on the week chart's axis) to temperature or
    // weight, as stored

    private static LinkedHashMap<Double, Double> loadSeries(Context context, long from, long to, boolean temperature,
            boolean week) {
        // Covers the whole last day, up to 1 ms before the next midnight.
        LinkedHashMap<String, NoteCompat> notes = CalendarDao.loadNotesByDay(context, from, addDays(to, 1) - 1);
        ArrayList<String> days = new ArrayList<>(notes.keySet());
        // The keys are "yyyy-MM-dd", so string order is date order and the series is filled
        // chronologically.
        Collections.sort(days);
        LinkedHashMap<Double, Double> series = new LinkedHashMap<>();
        for (String day : days) {
            NoteCompat note = notes.get(day);
            double value = temperature ? note.getTemperature() : note.getWeight();
            // 0 or less means nothing was recorded that day, so the day is left out of the series.
            if (value > 0) {
                // In a week starting on a Monday, a Wednesday note goes at 3.0.
                series.put(week ? daysBetween(from, parseDate(day)) + 1 : (double) parseDate(day), value);
            }
        }
        return series;
    }

    /** The twelve months up to {@code date}'s month. */
    public static LinkedHashMap<Double, Double> loadTempsMonth(Context context, long date) {
        return loadSeries(context, getRangeStart(date), getRangeEnd(date), true, false);
    }

    /** The year of {@code date}. */
    public static LinkedHashMap<Double, Double> loadTempsPeriod(Context context, long date) {
        return loadSeries(context, getYearStart(date), getYearEnd(date), true, false);
    }

    /** The week of {@code date}. */
    public static LinkedHashMap<Double, Double> loadTempsWeek(Context context, long date) {
        long start = getWeekStart(date, context);
        // Seven days, start to start + 6.
        return loadSeries(context, start, addDays(start, 6), true, true);
    }

    /** The year of {@code date}. */
    public static LinkedHashMap<Double, Double> loadWeightsPeriod(Context context, long date) {
        return loadSeries(context, getYearStart(date), getYearEnd(date), false, false);
    }

    /** The week of {@code date}. */
    public static LinkedHashMap<Double, Double> loadWeightsRange(Context context, long date) {
        long start = getWeekStart(date, context);
        return loadSeries(context, start, addDays(start, 6), false, true);
    }
}
