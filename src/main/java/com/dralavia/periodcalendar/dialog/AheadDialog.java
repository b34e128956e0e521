/*
 * Shows a warning alert whose message fills the ahead_dialog_tip string with two dates. Each date
 * is formatted for the given locale and wrapped in red font tags, so Html.fromHtml renders them
 * red. A single OK button is attached.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;

import java.util.Locale;

public final class AheadDialog {

    public final void showAheadDialog(Context context, long nowTime, long addTime, Locale locale) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.warning);
        // Both timestamps go through AppSettings.dateUtil.formatDate with the same locale. nowTime
        // fills the first format argument and addTime the second.
        alertDialogBuilder.setMessage(Html.fromHtml(context
                .getString(
                        R.string.ahead_dialog_tip,
                        "<font color=\"red\">" + AppSettings.dateUtil.formatDate(context, nowTime, locale)
                                + "</font>",
                        "<font color=\"red\">" + AppSettings.dateUtil.formatDate(context, addTime, locale)
                                + "</font>")));
        alertDialogBuilder.setPositiveButton(R.string.ok, new NoOpClickListener(this));
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
}
