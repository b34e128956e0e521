/*
 * Handles the update button of UpdateChecker's dialog. It records the offered version, opens the
 * update URL, and resets the update type to 0.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.IntentUtil;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    private final Context context;
    private final int updateVer;
    private final String updateUrl;

    UpdateConfirmListener(UpdateChecker owner, Context context, int update_ver, String update_url) {
        this.owner = owner;
        this.context = context;
        this.updateVer = update_ver;
        this.updateUrl = update_url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Storing the version first makes the strict greater-than test in UpdateChecker reject
        // this same version later. The user is therefore not asked twice, even if the launch
        // fails.
        AppSettings.setUpdateVersion(this.context, this.updateVer);
        try {
            // The market intent is tried first. If nothing can handle it, the same URL is sent to
            // a browser.
            this.context.startActivity(IntentUtil.getMarketIntent(this.updateUrl));
        } catch (ActivityNotFoundException e) {
            this.context.startActivity(IntentUtil.getBrowserIntent(this.updateUrl));
        }
        // Type 0 keeps UpdateChecker's gate open, so a later, higher version can still prompt.
        AppSettings.setUpdateType(this.context, 0);
    }
}
