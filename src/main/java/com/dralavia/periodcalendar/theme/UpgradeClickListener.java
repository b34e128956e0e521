/*
 * Handles the update button of the upgrade dialog by opening the store details page for the
 * package it was built with.
 */
package com.dralavia.periodcalendar.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.util.IntentUtil;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
            private final Context context;
            private final String packageName;

            UpgradeClickListener(Context context, String packageName) {
                this.context = context;
                this.packageName = packageName;
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Dismisses first, so the dialog closes whether or not an activity starts.
                dialogInterface.dismiss();
                try {
                    this.context.startActivity(IntentUtil.getMarketIntent("http://play.google.com/store/apps/details?id=" + this.packageName));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no market handler can start, the same details URL opens in a browser
                    // instead.
                    this.context.startActivity(IntentUtil.getBrowserIntent("http://play.google.com/store/apps/details?id=" + this.packageName));
                }
            }
        }
