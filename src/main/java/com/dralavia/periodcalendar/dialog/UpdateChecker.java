/*
 * Shows an update prompt from server-supplied JSON stored in ServerConfigPrefs under
 * "updateinfoCode". The prompt appears only when the local update type allows it, the named
 * package is not installed, the server type is 1 or 3, and the server version is above the stored
 * one. UpdateConfirmListener and RemindLaterListener write the update type and version back to
 * AppSettings, and those values gate the next call.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {
    public final void showUpdateDialog(Context context) {
        int update_type = AppSettings.getUpdateType(context);
        // Only stored types 0 and 6 let the check proceed. Storing 1 through the later button
        // turns it off.
        if (update_type == 0 || update_type == 6) {
            String infoStr = ServerConfigPrefs.getPrefs(context).getString("updateinfoCode", "");
            if (infoStr != null && !infoStr.equals("")) {
                try {
                    JSONObject j = new JSONObject(infoStr);
                    // If the package named in the JSON is already installed, no prompt is shown.
                    if (!PackageUtil.isAppInstalled(context, j.getString("package"))) {
                        // From here, update_type holds the server's type instead of the local
                        // setting.
                        update_type = j.getInt("type");
                        if (update_type == 1 || update_type == 3) {
                            int update_ver = j.getInt("update_ver");
                            int updateVer = AppSettings.getUpdateVersion(context);
                            // The version must be strictly greater than the stored one. For
                            // example, with 3 stored, a server version of 4 prompts, while 3 or 2
                            // does not.
                            if (updateVer != update_ver && update_ver > updateVer) {
                                String update_url = j.getString("url_market");
                                String info = j.getString("info");
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.tip);
                                builder.setMessage(info);
                                builder.setPositiveButton(R.string.update, new UpdateConfirmListener(this, context, update_ver, update_url));
                                builder.setNegativeButton(R.string.later, new RemindLaterListener(this, context));
                                builder.create();
                                builder.show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    AnalyticsTracker.trackException(context, "UpdateDialog--1", e, false);
                    e.printStackTrace();
                } catch (Exception e2) {
                    AnalyticsTracker.trackException(context, "UpdateDialog--2", e2, false);
                    e2.printStackTrace();
                }
            }
        }
    }
}
