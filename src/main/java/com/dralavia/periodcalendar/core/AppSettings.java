/*
 * Keeps the app's settings in the private SharedPreferences file "settings", one key per setting,
 * behind typed static getters and setters. Each of these opens the file through getPreferences and
 * commits every write before returning. Each getter passes its own default, so an unset key reads
 * as that default, and many keys hold small integer codes. It also holds four shared static
 * objects, the CalendarDao, DateUtil, PillStore and period list; init recreates any that are null,
 * and syncSettings refills the list for the stored uid. setPredictionMode stores the mode, then
 * recalculates and saves the newest period's cycle length from whatever the period list holds.
 */
package com.dralavia.periodcalendar.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.AdManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static settings store over the app's SharedPreferences, holding the shared CalendarDao, DateUtil,
 * pill store and the current user's periods (newest first).
 */
public final class AppSettings {

    /**
     * Shared instances created when the class loads and read statically elsewhere; for example,
     * DateUtil.getCell passes dateUtil and calendarDao on to the cell builder.
     */
    public static CalendarDao calendarDao = new CalendarDao();
    public static DateUtil dateUtil = new DateUtil();
    public static PillStore pillStore = new PillStore();
    /**
     * Index 0 is taken as the newest period by setPredictionMode and by DateUtil's predictions, so
     * whatever fills this list must keep newest-first order. It starts empty.
     */
    public static ArrayList<PeriodCompat> periods = new ArrayList<>();

    /**
     * Recreates only the fields that are null, so calling it again keeps an already loaded period
     * list and the existing DAO. It reads neither preferences nor the database.
     */
    public static void init() {
        if (calendarDao == null) {
            calendarDao = new CalendarDao();
        }
        if (dateUtil == null) {
            dateUtil = new DateUtil();
        }
        if (pillStore == null) {
            pillStore = new PillStore();
        }
        if (periods == null) {
            periods = new ArrayList<>();
        }
    }

    /**
     * Every accessor below goes through here, so changing the file name would leave all previously
     * stored settings unread. MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key was stored with another
     * type, so each key must keep one type across its getter and setter.
     */
    private static int getInt(Context context, String key, int def) {
        return getPreferences(context).getInt(key, def);
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored by the time the
     * setter returns. Its boolean result is not passed on, here or in putBoolean and putString.
     */
    private static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * An unset key returns an empty string here instead of null.
     */
    private static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /** Reloads the current user's periods from the database. */
    public static void syncSettings(Context context) {
        // The uid is concatenated into the selection "uid=<n>", so the current user must be set
        // first. The loaded list replaces the field rather than being merged into it. DateUtil's
        // period writes call this through refreshPeriods after each change.
        periods = calendarDao.loadPeriods(context, "uid=" + getCurrentUid(context), "", true);
    }

    // user

    public static int getCurrentUid(Context context) {
        // Reads 0 until setUid stores a user, so before that, syncSettings loads the periods
        // stored for uid 0.
        return getInt(context, "uid", 0);
    }

    public static void setUid(Context context, int uid) {
        putInt(context, "uid", uid);
    }

    // cycle

    /** Cycle length in days ("period_length"). */
    public static int getCycleLength(Context context, int def) {
        // The default comes from the caller. DateUtil.getPeriodLength passes 28 and falls back to
        // this value in prediction mode 4 or when no finished cycle can be averaged.
        return getInt(context, "period_length", def);
    }

    public static void setCycleLength(Context context, int days) {
        putInt(context, "period_length", days);
    }

    /** Menses length kept as days minus one ("menses_length"); 4 means 5 days. */
    public static int getDefaultPeriodLength(Context context) {
        return getInt(context, "menses_length", 4);
    }

    /** Takes the menses length in days, as the screens show it. */
    public static void setPeriodLength(Context context, int days) {
        // Stores one less than given: setPeriodLength(ctx, 6) writes 5, and getDefaultPeriodLength
        // later returns 5. DateUtil.getLutealLength uses that value as its default count of days
        // after the first.
        putInt(context, "menses_length", days - 1);
    }

    /** 0 average of the recorded cycles, 1 average without irregular cycles, 4 the default lengths. */
    public static int getPredictionMode(Context context) {
        return getInt(context, "prediction_mode", 0);
    }

    /** Also predicts the newest period's cycle again, which the calendar, home and widgets read. */
    public static void setPredictionMode(Context context, int mode) {
        // The mode is written before the recalculation because DateUtil.getPeriodLength reads it
        // back from preferences. Swapping the order would compute the newest length under the old
        // mode.
        putInt(context, "prediction_mode", mode);
        // Skipped when no periods are loaded or the newest is a pregnancy, whose cycle length is
        // not predicted here.
        if (periods.size() > 0 && !periods.get(0).isPregnancy()) {
            periods.get(0).setPeriod_length(DateUtil.getPeriodLength(context, periods.get(0)));
            CalendarDao.updatePeriod(context, periods.get(0));
        }
    }

    public static void setIrregularFlag(Context context, int flag) {
        putInt(context, "irregular_flag", flag);
    }

    public static boolean isIgnoreIrregular(Context context) {
        // Both conditions must hold. With irregular_flag 1 but prediction mode 0, this returns
        // false, and DateUtil.getPeriodLength still averages cycles shorter than 21 or longer than
        // 35 days.
        return getInt(context, "irregular_flag", 0) == 1 && getPredictionMode(context) == 1;
    }

    /** 0 ovulation 14 days before the next period, 1 luteal length from positive ovulation tests. */
    public static int getOvulationChoice(Context context) {
        return getInt(context, "ovulation_choice", 0);
    }

    public static void setOvulationChoice(Context context, int choice) {
        putInt(context, "ovulation_choice", choice);
    }

    /** 0 Sunday, 1 Monday, 6 Saturday. */
    public static int getFirstDayOfWeek(Context context) {
        // DateUtil.getWeekStart adds 1 to match Calendar.DAY_OF_WEEK, so Monday (1) becomes 2. A
        // Wednesday (4) then steps back (4 - 2 + 7) % 7 = 2 days to its Monday.
        return getInt(context, "first_day_of_week", 0);
    }

    public static void setFirstDayOfWeek(Context context, int day) {
        putInt(context, "first_day_of_week", day);
    }

    /** 0 MM/dd/yyyy, 1 yyyy-MM-dd, 2 dd-MM-yyyy, 3 dd/MM/yyyy, other values the locale's own. */
    public static int getDateFormat(Context context) {
        // Defaults to 9, which matches none of the four patterns. Until the user picks one,
        // DateUtil.formatDate uses the locale's medium date format.
        return getInt(context, "date_format", 9);
    }

    public static void setDateFormat(Context context, int format) {
        putInt(context, "date_format", format);
    }

    public static void setLocaleFormat(Context context, int format) {
        putInt(context, "locale_format", format);
    }

    /** LocaleUtils' language index, -1 the system's language. */
    public static int getLanguage(Context context) {
        // Also -1 when never set, so the system language applies until one is chosen.
        return getInt(context, "language", -1);
    }

    public static void setLanguage(Context context, int language) {
        putInt(context, "language", language);
    }

    public static void markDataChanged(Context context, boolean changed) {
        putBoolean(context, "data_changed", changed);
    }

    public static void setSyncNeeded(Context context, boolean needed) {
        putBoolean(context, "sync_needed", needed);
    }

    // pregnancy

    public static boolean isPregnancyMode(Context context) {
        return getBoolean(context, "pregnancy_mode", false);
    }

    public static void setPregnancyMode(Context context, boolean pregnant) {
        putBoolean(context, "pregnancy_mode", pregnant);
    }

    public static void setPeriodMode(Context context, boolean periodMode) {
        putBoolean(context, "period_mode", periodMode);
    }

    /** Which pregnancy count the pregnancy page shows: 0 days to the due date, 1 weeks since start. */
    public static int getPregnancyState(Context context) {
        return getInt(context, "pregnancy_choice", 0);
    }

    public static void setPregnancyChoice(Context context, int choice) {
        putInt(context, "pregnancy_choice", choice);
    }

    public static void markPregnancyDeleted(Context context, boolean deleted) {
        putBoolean(context, "pregnancy_deleted", deleted);
    }

    public static void setPeriodReset(Context context, boolean reset) {
        putBoolean(context, "period_reset", reset);
    }

    public static boolean isPregnancyChanceEnabled(Context context) {
        return getBoolean(context, "show_pregnancy_chance", true);
    }

    public static void setPregnancyChanceEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_pregnancy_chance", enabled);
    }

    // show / hide

    public static boolean isIntercourseEnabled(Context context) {
        return getBoolean(context, "show_intercourse", true);
    }

    public static void setIntercourseEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_intercourse", enabled);
    }

    /** Condom option 1 shown, 2 hidden. */
    public static boolean isCondomEnabled(Context context) {
        // Any stored value other than 2 counts as shown, including the default 1 and a stored 0.
        return getInt(context, "condom_option", 1) != 2;
    }

    public static void setCondomOption(Context context, int option) {
        putInt(context, "condom_option", option);
    }

    public static boolean isOvulationEnabled(Context context) {
        return getBoolean(context, "show_ovulation", true);
    }

    public static void setOvulationEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_ovulation", enabled);
    }

    public static boolean isFuturePeriodEnabled(Context context) {
        return getBoolean(context, "show_future_period", true);
    }

    public static void setFuturePeriodEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_future_period", enabled);
    }

    public static boolean isContraceptiveEnabled(Context context) {
        return getBoolean(context, "show_contraceptive", true);
    }

    public static void setContraceptiveEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_contraceptive", enabled);
    }

    public static boolean isForumEnabled(Context context) {
        return getBoolean(context, "show_forum", true);
    }

    public static void setForumEnabled(Context context, boolean enabled) {
        putBoolean(context, "show_forum", enabled);
    }

    public static boolean isAdultAdsEnabled(Context context) {
        return getBoolean(context, "adult_ads", false);
    }

    public static void setAdultAdsEnabled(Context context, boolean enabled) {
        putBoolean(context, "adult_ads", enabled);
    }

    public static boolean isBmiVisible(Context context) {
        return getBoolean(context, "bmi_visible", true);
    }

    public static void setBmiVisible(Context context, boolean visible) {
        putBoolean(context, "bmi_visible", visible);
    }

    public static boolean isSymptomFooterEnabled(Context context) {
        return getBoolean(context, "symptom_footer", true);
    }

    public static boolean isSymptomFooterClosed(Context context) {
        return getBoolean(context, "symptom_footer_closed", false);
    }

    public static boolean isPasswordSaved(Context context) {
        return getBoolean(context, "password_saved", false);
    }

    public static boolean shouldPickFirstPeriod(Context context) {
        return getBoolean(context, "pick_first_period", true);
    }

    // units

    /** 0 Celsius, 1 Fahrenheit. */
    public static int getTemperatureUnit(Context context) {
        return getInt(context, "temperature_unit", 0);
    }

    public static void setTemperatureUnit(Context context, int unit) {
        putInt(context, "temperature_unit", unit);
    }

    /** 0 pounds, 1 kilograms; weights are stored in pounds. */
    public static int getWeightUnit(Context context) {
        return getInt(context, "weight_unit", 0);
    }

    public static void setWeightUnit(Context context, int unit) {
        putInt(context, "weight_unit", unit);
    }

    public static int getHeightUnit(Context context) {
        return getInt(context, "height_unit", 0);
    }

    public static void setHeightUnit(Context context, int unit) {
        putInt(context, "height_unit", unit);
    }

    public static float getDensity(Context context) {
        // Read from the display metrics rather than from preferences; nothing is stored for it.
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getLastTemperature(Context context) {
        // Returns 0f when no reading was saved yet; the last weight and height getters below
        // behave the same way.
        return getPreferences(context).getFloat("last_temperature", 0f);
    }

    public static void setLastTemperature(Context context, float value) {
        getPreferences(context).edit().putFloat("last_temperature", value).commit();
    }

    public static float getLastWeight(Context context) {
        return getPreferences(context).getFloat("last_weight", 0f);
    }

    public static void setLastWeight(Context context, float value) {
        getPreferences(context).edit().putFloat("last_weight", value).commit();
    }

    public static float getLastHeight(Context context) {
        return getPreferences(context).getFloat("last_height", 0f);
    }

    public static void setLastHeight(Context context, float value) {
        getPreferences(context).edit().putFloat("last_height", value).commit();
    }

    // moods and symptoms: hidden ids as ",3,5," and renames as {"mood_rename_list":[{"<id>":"name"}]}

    public static String getHiddenMoodIds(Context context) {
        // The default "," is the empty form of the comma-wrapped list ",3,5,", in which every
        // stored id has a comma on each side.
        return getPreferences(context).getString("hidden_moods", ",");
    }

    public static void setHiddenMoodIds(Context context, String ids) {
        putString(context, "hidden_moods", ids);
    }

    public static String getHiddenSymptomIds(Context context) {
        return getPreferences(context).getString("hidden_symptoms", ",");
    }

    public static void setHiddenSymptomIds(Context context, String ids) {
        putString(context, "hidden_symptoms", ids);
    }

    public static String getMoodRenameJson(Context context) {
        // An unset key gives an empty string, and DateUtil.names checks for that before parsing,
        // so no JSON is parsed for users who never renamed a mood.
        return getString(context, "mood_rename");
    }

    public static void setMoodRenameJson(Context context, String json) {
        putString(context, "mood_rename", json);
    }

    public static String getSymptomRenameJson(Context context) {
        return getString(context, "symp_rename");
    }

    public static void setSymptomRenameJson(Context context, String json) {
        putString(context, "symp_rename", json);
    }

    // pills: how many pills (3), rings (5), patches (7) and injections (9) were added

    public static int getPillCount3(Context context) {
        // Each type keeps its own counter key, numbered by the type's code from the section
        // comment, and every counter starts at 0.
        return getInt(context, "pill_count_3", 0);
    }

    public static void setPillCount3(Context context, int count) {
        putInt(context, "pill_count_3", count);
    }

    public static int getPillCount5(Context context) {
        return getInt(context, "pill_count_5", 0);
    }

    public static void setPillCount5(Context context, int count) {
        putInt(context, "pill_count_5", count);
    }

    public static int getPillCount7(Context context) {
        return getInt(context, "pill_count_7", 0);
    }

    public static void setPillCount7(Context context, int count) {
        putInt(context, "pill_count_7", count);
    }

    public static int getPillCount9(Context context) {
        return getInt(context, "pill_count_9", 0);
    }

    public static void setPillCount9(Context context, int count) {
        putInt(context, "pill_count_9", count);
    }

    // cycle notifications: alarm type bits 1 period, 2 fertile, 4 ovulation, 64 period not entered;
    // the texts are JSON {day, hour, minute, describe}

    public static int alarmType(Context context) {
        // 0 means no reminder bit is set. The bits combine, so 1 | 4 = 5 turns on both the period
        // and the ovulation reminders.
        return getInt(context, "alarm_type", 0);
    }

    public static void setAlarmType(Context context, int alarmType) {
        putInt(context, "alarm_type", alarmType);
    }

    public static int getDaysRemaining(Context context) {
        // Defaults to 2 and has no setter in this class.
        return getInt(context, "days_remaining", 2);
    }

    public static String getPeriodMessage(Context context) {
        return getString(context, "period_message");
    }

    public static void setPeriodMessage(Context context, String json) {
        putString(context, "period_message", json);
    }

    public static String getNote(Context context) {
        return getString(context, "period_note");
    }

    public static void setNote(Context context, String json) {
        putString(context, "period_note", json);
    }

    public static String getTip(Context context) {
        return getString(context, "period_tip");
    }

    public static void setTip(Context context, String json) {
        putString(context, "period_tip", json);
    }

    public static String getSummary(Context context) {
        return getString(context, "period_summary");
    }

    public static void setSummary(Context context, String json) {
        putString(context, "period_summary", json);
    }

    /** Number of cycle reminders set, which stop working when the app lives on the SD card. */
    public static int getSdCardCount(Context context) {
        // Counts the set bits of the alarm type. For example, 67 is 1 + 2 + 64, so three reminders
        // are reported.
        return Integer.bitCount(alarmType(context));
    }

    // backup and cloud

    public static long getLastBackupTime(Context context) {
        // Returns 0 when no backup time was ever stored.
        return getPreferences(context).getLong("last_backup_time", 0L);
    }

    public static void setLastBackupTime(Context context) {
        // Stamps the current wall-clock time rather than taking a time from the caller.
        getPreferences(context).edit().putLong("last_backup_time", System.currentTimeMillis()).commit();
    }

    public static int getGeneration(Context context) {
        return getInt(context, "generation", 0);
    }

    public static void setGeneration(Context context, int generation) {
        putInt(context, "generation", generation);
    }

    public static void saveLastGeneration(Context context, String info) {
        putString(context, "last_generation", info);
    }

    public static String getPendingBackupFile(Context context) {
        return getString(context, "pending_backup_file");
    }

    public static void setPendingBackupFile(Context context, String file) {
        putString(context, "pending_backup_file", file);
    }

    public static void setAutoBackupPending(Context context, boolean pending) {
        putBoolean(context, "auto_backup_pending", pending);
    }

    public static boolean isAutoBackupFailed(Context context) {
        return getBoolean(context, "auto_backup_failed", false);
    }

    public static void setAutoBackupFailed(Context context, boolean failed) {
        putBoolean(context, "auto_backup_failed", failed);
    }

    /** -1 when none was chosen. */
    public static int getBackupChoice(Context context) {
        return getInt(context, "backup_choice", -1);
    }

    public static void setBackupChoice(Context context, int choice) {
        putInt(context, "backup_choice", choice);
    }

    public static void setSelectedFolder(Context context, String folder) {
        putString(context, "selected_folder", folder);
    }

    public static String getGoogleDriveAccount(Context context) {
        return getString(context, "drive_account");
    }

    public static void setGoogleDriveAccount(Context context, String account) {
        putString(context, "drive_account", account);
    }

    /** Keeps the Google Drive access token; "" clears it. */
    public static void saveAccount(Context context, String token) {
        putString(context, "drive_token", token);
    }

    public static void setDriveSyncEnabled(Context context, boolean enabled) {
        putBoolean(context, "drive_sync", enabled);
    }

    // app, update and ads

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Asks the package manager about this app's own package; flags 0 request no extra
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns a new empty PackageInfo instead of throwing, so the version getters below
            // still produce strings; its versionCode is 0.
            return new PackageInfo();
        }
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return String.valueOf(getPackageInfo(context).versionName);
    }

    public static String getVersionTag(Context context) {
        // Builds "name(code)" from the two getters, each of which does its own package lookup.
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    public static String getAdUrl(Context context) {
        return getString(context, "ad_url");
    }

    public static String getAdVersion(Context context) {
        return getString(context, "ad_version");
    }

    /** After a new server configuration is stored: ads are read again and a postponed update asks again. */
    public static void applyServerConfig(Context context) {
        AdManager.resetInstance();
        // 0 is also getUpdateType's default, so the update state reads as if none had ever been
        // stored.
        setUpdateType(context, 0);
    }

    public static int getUpdateType(Context context) {
        return getInt(context, "update_type", 0);
    }

    public static void setUpdateType(Context context, int type) {
        putInt(context, "update_type", type);
    }

    public static int getUpdateVersion(Context context) {
        return getInt(context, "update_version", 0);
    }

    public static void setUpdateVersion(Context context, int version) {
        putInt(context, "update_version", version);
    }

    public static boolean isDomesticUser(Context context) {
        // Ignores both the context and the preferences. Only the default Locale's country is
        // compared, case-insensitively, with the region code CN.
        return Locale.getDefault().getCountry().equalsIgnoreCase("CN");
    }

    public static boolean isDebugMode(Context context) {
        return getBoolean(context, "debug_mode", false);
    }

    public static void setDebugMode(Context context, boolean debug) {
        putBoolean(context, "debug_mode", debug);
    }

    public static String getSkinError(Context context) {
        return getString(context, "skin_error");
    }

    public static void setSkinError(Context context, String skin) {
        putString(context, "skin_error", skin);
    }

    public static int getHelpVideoVisited(Context context) {
        return getInt(context, "help_video_visited", 0);
    }

    public static void setHelpVideoVisited(Context context) {
        // Always writes 1; nothing in this class sets the flag back to 0.
        putInt(context, "help_video_visited", 1);
    }

    public static int getRateStatus(Context context) {
        return getInt(context, "rate_status", 0);
    }

    public static void setRateStatus(Context context, int status) {
        putInt(context, "rate_status", status);
    }

    // start-up and forum

    /** 0 never set up, -1 set-up declined, 1 set up. */
    public static boolean isFirstLaunch(Context context) {
        // Returns true for both 0 and -1, so a user who declined set-up is still treated as on
        // first launch. Only state 1 ends it.
        return getInt(context, "first_launch", 0) != 1;
    }

    public static void setFirstLaunchState(Context context, int state) {
        putInt(context, "first_launch", state);
    }

    public static boolean shouldAskForumLanguage(Context context) {
        // Defaults to true, so the forum language question keeps being asked until
        // saveForumPreference stores false.
        return getBoolean(context, "forum_ask", true);
    }

    public static void saveForumPreference(Context context, boolean ask) {
        putBoolean(context, "forum_ask", ask);
    }

    /** 0 the forum in the user's language, 1 the English one. */
    public static int getForumLanguage(Context context) {
        return getInt(context, "forum_type", 0);
    }

    public static void saveForumType(Context context, int type) {
        putInt(context, "forum_type", type);
    }
}
