/*
 * Keeps ANR tracking data in app preferences: a random per-install id, a tracker count, the
 * current step and a "#"-joined list of steps already recorded. Step writes take effect only while
 * stepTrackingEnabled is true, and initUuid turns it off.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import com.dralavia.periodcalendar.core.AppSettings;

import java.util.Random;

public final class AnrTracker {
    public static boolean stepTrackingEnabled = false;

    public static void initUuid(Context context) {
        stepTrackingEnabled = false;
        if (getAnrUuid(context).equals("")) {
            // The id is a random long written as a decimal string, possibly negative. It is
            // written only when none is stored, so it persists across launches.
            AppSettings.getPreferences(context).edit().putString("anr_uuid", new StringBuilder(String.valueOf(new Random().nextLong())).toString()).commit();
        }
    }

    public static String getAnrUuid(Context context) {
        return AppSettings.getPreferences(context).getString("anr_uuid", "");
    }

    public static int getAnrTracker(Context context) {
        return AppSettings.getPreferences(context).getInt("anr_tracker", 0);
    }

    public static void setAnrTracker(Context context, int tracker) {
        AppSettings.getPreferences(context).edit().putInt("anr_tracker", tracker).commit();
    }

    public static int getAnrStep(Context context) {
        return AppSettings.getPreferences(context).getInt("anr_step", 0);
    }

    public static void setAnrStep(Context context, int step) {
        // While tracking is off the call is ignored, and the stored step stays unchanged.
        if (stepTrackingEnabled) {
            AppSettings.getPreferences(context).edit().putInt("anr_step", step).commit();
        }
    }

    public static String getAlreadyAnrSteps(Context context) {
        return AppSettings.getPreferences(context).getString("already_anr_step", "");
    }

    /**
     * Appends "#" and the step unless the stored list already contains it: "" becomes "#3", then
     * "#3#5", and adding 3 again writes nothing.
     */
    public static void addAlreadyAnrStep(Context context, String step) {
        String alreadyAnrSteps = getAlreadyAnrSteps(context);
        if (!alreadyAnrSteps.contains(step)) {
            AppSettings.getPreferences(context).edit().putString("already_anr_step", new StringBuilder(String.valueOf(alreadyAnrSteps)).append("#").append(step).toString()).commit();
        }
    }
}
