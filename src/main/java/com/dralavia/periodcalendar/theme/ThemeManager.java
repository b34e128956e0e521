/*
 * Resolves app resources against an installed theme package: each lookup turns the app's resource
 * id into its entry name, finds a resource with that name and type in the theme package, and falls
 * back to the app's own resource when the theme has none or the lookup throws. The chosen package
 * name and a context for it are cached in static fields, and setThemePackageName clears both, plus
 * the bitmap cache, so the next lookup reloads them. canApplyTheme checks a theme's version
 * resources against fixed per-package minimums before the theme is used, and offers a store
 * upgrade dialog when they don't match.
 */
package com.dralavia.periodcalendar.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.BitmapCache;
import com.dralavia.periodcalendar.setting.ThemePreviewActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class ThemeManager {
    /**
     * Cached copy of the stored theme package name; null means it must be reread from preferences
     * on the next getThemePackageName call.
     */
    private static String currentThemePackage = null;
    /**
     * Context over the theme package, built lazily by getThemeContext; null means it has not been
     * built yet.
     */
    private static Context themeContext = null;

    /**
     * Minimum last_theme_version_code a theme package must declare; only the two holo packages
     * have one, and every other name gets 0.
     */
    public static int getRequiredVersionCode(String packageName) {
        if (packageName.equals("com.dralavia.periodcalendar.skin.holo.blue")) {
            return 6;
        }
        if (packageName.equals("com.dralavia.periodcalendar.skin.holo.green")) {
            return 6;
        }
        return 0;
    }

    /**
     * Theme version that matches this app: 20 for the two holo packages, 0 for any other name.
     * canApplyTheme accepts a theme only when its theme_version equals this value exactly.
     */
    public static int getRequiredAppVersion(String packageName) {
        if (packageName.equals("com.dralavia.periodcalendar.skin.holo.blue")) {
            return 20;
        }
        if (packageName.equals("com.dralavia.periodcalendar.skin.holo.green")) {
            return 20;
        }
        return 0;
    }

    /**
     * Reads the integer resource named theme_version from the given package; returns 0 when the
     * package can't be opened or declares no such resource.
     */
    public static int readThemeVersion(Context context, String packageName) {
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            int identifier = packageContext.getResources().getIdentifier("theme_version", "integer", packageName);
            if (identifier != 0) {
                return packageContext.getResources().getInteger(identifier);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Works like readThemeVersion, but reads last_theme_version_code instead.
     */
    public static int readLastThemeVersionCode(Context context, String packageName) {
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            int identifier = packageContext.getResources().getIdentifier("last_theme_version_code", "integer", packageName);
            if (identifier != 0) {
                return packageContext.getResources().getInteger(identifier);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" when no theme has been chosen, and the rest of the code treats that as the
     * default theme.
     */
    public static String getThemePackageName(Context context) {
        if (currentThemePackage == null) {
            currentThemePackage = AppSettings.getPreferences(context).getString("theme_package_name", "");
        }
        return currentThemePackage;
    }

    public static void setThemePackageName(Context context, String packageName) {
        // commit writes synchronously, so the new name is stored before the caches below are
        // dropped and later reloaded from preferences.
        AppSettings.getPreferences(context).edit().putString("theme_package_name", packageName).commit();
        currentThemePackage = null;
        themeContext = null;
        // Cached bitmaps may come from the old theme, so they are discarded too.
        BitmapCache.clearCache();
    }

    public static Context getThemeContext(Context context) {
        if (themeContext == null) {
            try {
                // flags 0: load only the theme package's resources
                themeContext = context.createPackageContext(getThemePackageName(context), 0);
            } catch (Exception e) {
                // theme package missing: reset to the default theme
                setThemePackageName(context, "");
                // This must follow setThemePackageName, which sets themeContext to null. Assigning
                // here makes the app's own context stand in, so the failed package is not opened
                // again on later calls.
                themeContext = context;
                e.printStackTrace();
            }
        }
        return themeContext;
    }

    /**
     * Maps an app id resource to the id with the same entry name in the theme package, or returns
     * resId unchanged when the theme has none.
     */
    public static int getThemeResourceId(Context context, int resId) {
        int identifier;
        try {
            identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "id", getThemePackageName(context));
        } catch (Exception e) {
            e.printStackTrace();
            identifier = 0;
        }
        if (identifier != 0) {
            return identifier;
        }
        return resId;
    }

    public static Drawable getThemeDrawable(Context context, int resId) {
        Drawable drawable;
        try {
            // Example: for R.drawable.preview the entry name is "preview", so this asks the theme
            // package for a drawable called preview; 0 means the theme doesn't have it.
            int identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "drawable", getThemePackageName(context));
            if (identifier != 0) {
                // Loaded through the theme's Resources, because the identifier is only valid
                // there.
                drawable = getThemeContext(context).getResources().getDrawable(identifier);
            } else {
                drawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        if (drawable == null) {
            return context.getResources().getDrawable(resId);
        }
        return drawable;
    }

    /**
     * Loads the preview drawable of any installed package, not just the current theme, so a theme
     * can be shown before it is chosen.
     */
    public static Drawable getPreviewDrawable(Context context, String packageName) {
        Drawable drawable;
        // "" stands for the default theme, which uses the app's own preview.
        if ("".equals(packageName)) {
            drawable = null;
        } else {
            try {
                Context packageContext = context.createPackageContext(packageName, 0);
                int identifier = packageContext.getResources().getIdentifier(context.getResources().getResourceEntryName(R.drawable.preview), "drawable", packageName);
                if (identifier != 0) {
                    drawable = packageContext.getResources().getDrawable(identifier);
                } else {
                    drawable = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                drawable = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                drawable = null;
            }
        }
        if (drawable == null) {
            return context.getResources().getDrawable(R.drawable.preview);
        }
        return drawable;
    }

    /**
     * Like getThemeDrawable, but returns the id. When the id differs from resId it belongs to the
     * theme package and must be resolved with the Resources from getThemeContext.
     */
    public static int getThemeDrawableId(Context context, int resId) {
        int identifier;
        try {
            identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "drawable", getThemePackageName(context));
        } catch (Exception e) {
            e.printStackTrace();
            identifier = 0;
        }
        if (identifier != 0) {
            return identifier;
        }
        return resId;
    }

    public static int getThemeColor(Context context, int resId) {
        int color;
        try {
            int identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "color", getThemePackageName(context));
            if (identifier != 0) {
                color = getThemeContext(context).getResources().getColor(identifier);
            } else {
                color = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = 0;
        }
        // A theme color whose value is 0 is handled like a missing one, so the app's color is
        // returned instead.
        if (color == 0) {
            return context.getResources().getColor(resId);
        }
        return color;
    }

    public static int getThemeInteger(Context context, int resId) {
        int integer;
        try {
            int identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "integer", getThemePackageName(context));
            if (identifier != 0) {
                integer = getThemeContext(context).getResources().getInteger(identifier);
            } else {
                integer = -9999;
            }
        } catch (Exception e) {
            e.printStackTrace();
            integer = -9999;
        }
        // -9999 marks "not found in the theme"
        if (integer == -9999) {
            return context.getResources().getInteger(resId);
        }
        return integer;
    }

    /**
     * getDimension returns the value already converted to pixels for the current display metrics;
     * -9999 again marks a value the theme doesn't supply.
     */
    public static float getThemeDimension(Context context, int resId) {
        float dimension;
        try {
            int identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "dimen", getThemePackageName(context));
            if (identifier != 0) {
                dimension = getThemeContext(context).getResources().getDimension(identifier);
            } else {
                dimension = -9999.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dimension = -9999.0f;
        }
        if (dimension == -9999.0f) {
            return context.getResources().getDimension(resId);
        }
        return dimension;
    }

    public static View inflateThemeLayout(Context context, int resId) {
        View view;
        // The activity is flagged before inflating, so it records that a theme layout was
        // requested even when the fallback layout ends up being used.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).themeLayoutInflated = true;
        }
        try {
            int identifier = getThemeContext(context).getResources().getIdentifier(context.getResources().getResourceEntryName(resId), "layout", getThemePackageName(context));
            if (identifier != 0) {
                // Inflating with the theme context lets references inside the theme layout resolve
                // against the theme package. No parent is given, so the caller attaches the view.
                view = LayoutInflater.from(getThemeContext(context)).inflate(identifier, null);
            } else {
                view = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        if (view == null) {
            return LayoutInflater.from(context).inflate(resId, null);
        }
        return view;
    }

    /**
     * Example with holo.blue: if last_theme_version_code is 5, that is below the required 6, so
     * the skin-upgrade dialog opens for the theme package. If theme_version is 21, that is above
     * 20, so the upgrade dialog opens for this app instead. Only theme_version 20 with a code of
     * at least 6 passes. An unlisted package passes only with theme_version 0 or none.
     */
    public static boolean canApplyTheme(ThemePreviewActivity themePreviewActivity, String packageName) {
        int themeVersion = readThemeVersion(themePreviewActivity, packageName);
        int requiredAppVersion = getRequiredAppVersion(packageName);
        int requiredVersionCode = getRequiredVersionCode(packageName);
        int lastThemeVersionCode = readLastThemeVersionCode(themePreviewActivity, packageName);
        boolean canApply = false;
        if (requiredVersionCode > lastThemeVersionCode || themeVersion < requiredAppVersion) {
            // Records the outcome as a secondary analytics event tagged with the preview page and
            // the package.
            AnalyticsTracker.trackSecondaryEvent(themePreviewActivity, themePreviewActivity.pageName, "需要升级皮肤", "包名_" + packageName);
            showUpgradeDialog(themePreviewActivity, themePreviewActivity.getString(R.string.skin_version_low), packageName);
        } else if (themeVersion > requiredAppVersion) {
            AnalyticsTracker.trackSecondaryEvent(themePreviewActivity, themePreviewActivity.pageName, "需要升级主程序", "包名_" + packageName);
            // Here the store link targets this app's own package, since the app, not the theme, is
            // too old.
            showUpgradeDialog(themePreviewActivity, themePreviewActivity.getString(R.string.pc_version_low), themePreviewActivity.getPackageName());
        } else {
            canApply = true;
        }
        if (!canApply) {
            // Any rejection clears the stored theme, which also drops the cached name, the cached
            // context and the bitmaps.
            setThemePackageName(themePreviewActivity, "");
        }
        return canApply;
    }

    /**
     * Shows a tip dialog; the update button opens the store page for packageName, and cancel only
     * closes the dialog.
     */
    private static void showUpgradeDialog(Context context, String message, String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tip));
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.update), new UpgradeClickListener(context, packageName));
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }
}
