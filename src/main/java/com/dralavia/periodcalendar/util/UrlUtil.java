package com.dralavia.periodcalendar.util;

/**
 * Builds addresses on the app vendor's server (the host AdRequester posts to).
 */
public final class UrlUtil {
    public static String buildUrl(String page) {
        // The page is appended as given, with no encoding and no slash handling.
        return "http://ads.appvendor.example/" + page;
    }
}
