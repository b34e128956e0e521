/*
 * Maps a numeric language setting to a Locale, stores that number through AppSettings, and pushes
 * the locale into the app's Resources configuration. When ThemeManager reports a non-empty theme
 * package name, the same configuration is also applied to the theme context's Resources, so both
 * resource sets resolve text in one language. The chosen Locale is returned to the caller.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * language is an index from 0 to 36 into the fixed table below. Any other value, for example
     * -1 or 37, falls to the device default locale, yet that raw value is still saved as the
     * language setting.
     */
    public static Locale setLocale(Context context, int language) {
        Locale locale = null;

        switch (language) {
            default:
                locale = Locale.getDefault();
                break;
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = Locale.FRENCH;
                break;
            case 2:
                locale = Locale.ITALY;
                break;
            case 3:
                locale = Locale.GERMANY;
                break;
            case 4:
                // A Locale built from a bare language code has an empty country, unlike constants
                // such as Locale.ITALY or Locale.KOREA, which also carry a region.
                locale = new Locale("es");
                break;
            case 5:
                locale = Locale.KOREA;
                break;
            case 6:
                locale = Locale.JAPAN;
                break;
            case 7:
                locale = new Locale("th", "TH");
                break;
            case 8:
                locale = Locale.TAIWAN;
                break;
            case 9:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 10:
                locale = new Locale("ar");
                break;
            case 11:
                locale = new Locale("ru");
                break;
            case 12:
                // in and iw are the older ISO 639 codes for Indonesian and Hebrew, which the Java
                // Locale class has long used as their canonical forms.
                locale = new Locale("in", "ID");
                break;
            case 13:
                locale = new Locale("tr");
                break;
            case 14:
                locale = new Locale("pt");
                break;
            case 15:
                locale = new Locale("el");
                break;
            case 16:
                locale = new Locale("sr");
                break;
            case 17:
                locale = new Locale("bg");
                break;
            case 18:
                locale = new Locale("uk");
                break;
            case 19:
                locale = new Locale("fa");
                break;
            case 20:
                locale = new Locale("nl");
                break;
            case 21:
                locale = new Locale("pl");
                break;
            case 22:
                locale = new Locale("sk");
                break;
            case 23:
                locale = new Locale("da");
                break;
            case 24:
                locale = new Locale("hu");
                break;
            case 25:
                locale = new Locale("ro");
                break;
            case 26:
                locale = new Locale("my");
                break;
            case 27:
                locale = new Locale("sq");
                break;
            case 28:
                locale = new Locale("vi");
                break;
            case 29:
                locale = new Locale("mk");
                break;
            case 30:
                locale = new Locale("hr");
                break;
            case 31:
                locale = new Locale("hi");
                break;
            case 32:
                locale = new Locale("iw");
                break;
            case 33:
                locale = new Locale("ur");
                break;
            case 34:
                locale = new Locale("sv");
                break;
            case 35:
                locale = new Locale("cs");
                break;
            case 36:
                locale = new Locale("nb");
                break;

        }

        Locale myLocale = locale;
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        // The current configuration object is changed in place and then handed back to
        // updateConfiguration; passing null display metrics keeps the existing metrics.
        conf.locale = myLocale;
        // The raw index is stored, not the resolved Locale, so an out-of-range value stays stored
        // exactly as it was passed.
        AppSettings.setLanguage(context, language);
        res.updateConfiguration(conf, null);
        // With an empty theme package name the theme step is skipped; otherwise the theme's
        // Resources get the same conf, so its strings follow the new language too.
        if(!ThemeManager.getThemePackageName(context).equals("")){
            Context themeCon = ThemeManager.getThemeContext(context);
            Resources resources = themeCon.getResources();
            resources.updateConfiguration(conf, null);
        }

        return locale;

    }

}
