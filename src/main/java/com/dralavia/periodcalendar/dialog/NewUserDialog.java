/*
 * Shows the first-run dialog with a custom layout. Before wiring its buttons, it stores
 * locale-based defaults for date format, first day of week, temperature unit and locale format.
 * The new-user and restore buttons each get their own listener, and cancelling goes to
 * NewUserCancelListener.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;

public final class NewUserDialog {

    public final void showNewUserDialog(MainActivity activity, Handler handler) {

        // The dialog is shown before its content is set, so the window exists when setContentView
        // replaces the content.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.show();

        try {
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.new_user_dialog);

            // Spain gets date format 2 and the listed countries get 3; every other country gets 0.
            String country = activity.locale.getCountry().toLowerCase();
            if (country.equals("es")) {
                AppSettings.setDateFormat(activity, 2);
            } else if (country.equals("gb") || country.equals("ca") || country.equals("au")
                    || country.equals("nz") || country.equals("ie") || country.equals("in")
                    || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                AppSettings.setDateFormat(activity, 3);
            } else {
                AppSettings.setDateFormat(activity, 0);
            }

            // The same country list gets 0 for the first day of week; all others get 1. Example: a
            // locale with country GB ends with date format 3, first day 0 and temperature unit 0.
            country = activity.locale.getCountry().toLowerCase();
            if (country.equals("gb") || country.equals("ca") || country.equals("au")
                    || country.equals("nz") || country.equals("ie") || country.equals("in")
                    || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                AppSettings.setFirstDayOfWeek(activity, 0);
            } else {
                AppSettings.setFirstDayOfWeek(activity, 1);
            }

            country = activity.locale.getCountry().toLowerCase();
            // Only the US, Cayman Islands and Belize get temperature unit 1.
            if (country.equals("us") || country.equals("ky") || country.equals("bz")) {
                AppSettings.setTemperatureUnit(activity, 1);
            } else {
                AppSettings.setTemperatureUnit(activity, 0);
            }

            String lan = activity.locale.getLanguage().toLowerCase();
            // Only German and Italian set locale format 1. Any other language leaves the stored
            // value as it was.
            if (lan.equals("de") || lan.equals("it")) {
                AppSettings.setLocaleFormat(activity, 1);
            }

        } catch (Exception e) {
            // Any failure while setting the layout or storing defaults shows the corrupted-file
            // dialog and returns. The first-run dialog then stays open with no button or cancel
            // listeners.
            CorruptedFileDialog corruptedFileDialog = new CorruptedFileDialog(activity);
            corruptedFileDialog.showErrorDialog();
            return;
        }

        // findViewById on the dialog searches the new_user_dialog layout set above.
        LinearLayout btn_new_user = (LinearLayout) alertDialog.findViewById(R.id.btn_new_user);
        btn_new_user.setOnClickListener(new NewUserClickListener(this, activity, handler, alertDialog));

        LinearLayout btn_restore = (LinearLayout) alertDialog.findViewById(R.id.btn_index_restore);
        btn_restore.setOnClickListener(new RestoreClickListener(this, activity, alertDialog));

        // Restore label size depends on the language
        TextView tv_restore = (TextView) alertDialog.findViewById(R.id.restore_text);
        String language = activity.locale.getLanguage().toLowerCase();
        // Longer labels in these languages get a 16dp text size instead of 20dp. Java's Locale
        // reports Indonesian as "in".
        if (language.equals("de") || language.equals("fr") || language.equals("in")
                || language.equals("el") || language.equals("bg") || language.equals("pl")
                || language.equals("hu")) {
            tv_restore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            tv_restore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }

        alertDialog.setOnCancelListener(new NewUserCancelListener(this, activity));
    }
}
