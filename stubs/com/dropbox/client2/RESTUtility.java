// Replacement for the Dropbox SDK v1 (not served): the date format of Dropbox metadata.
package com.dropbox.client2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RESTUtility {

    static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    }

    public static Date parseDate(String date) {
        try {
            return dateFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
