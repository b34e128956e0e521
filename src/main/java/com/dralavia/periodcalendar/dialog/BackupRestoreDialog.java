/*
 * Shows a dialog titled with the restore_from string. onCreate inflates its layout and binds the
 * Dropbox, local, Gmail, cloud, help and Google Drive rows, then fills in the Dropbox sign-in
 * state, the last Dropbox restore time and the stored Google Drive account. The row layouts and
 * status icons are handed out through getters so other code can reach them. Every dismiss ends by
 * sending message 19 to the Handler given at construction. When Google Drive is enabled, both
 * onCreate and dismiss call AppSettings.init().
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;
import com.dralavia.periodcalendar.dropbox.DropboxBackupHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class BackupRestoreDialog extends Dialog {

    private TextView titleView;

    private RelativeLayout dropboxLayout;
    private TextView dropboxAccountName;
    private LinearLayout dropboxTimeLayout;
    private TextView dropboxTimeTip;
    private TextView dropboxTime;

    private ImageView dropboxAuthStatus;

    private RelativeLayout localLayout;
    private RelativeLayout gmailLayout;
    private RelativeLayout cloudLayout;
    private RelativeLayout helpLayout;

    private RelativeLayout googleDriveLayout;
    private TextView gdTitle;
    private TextView googleDriveAccountName;
    private ImageView googleDriveAuthStatus;

    private ImageView googleDriveLine;

    /**
     * Kept from the constructor and used as a BaseActivity when a restore time is shown, so
     * callers must pass a BaseActivity in that case.
     */
    private Context context;
    /**
     * Decides whether the Google Drive row and its divider stay visible, and whether onCreate and
     * dismiss call AppSettings.init().
     */
    private boolean googleDriveEnabled;
    /**
     * Receives message 19 on every dismiss.
     */
    private Handler handler;

    /**
     * Returns null until onCreate has run, because every view field is bound there; the same holds
     * for each getter below.
     */
    public final RelativeLayout getDropboxLayout() {
        return dropboxLayout;
    }

    public final ImageView getDropboxAuthStatus() {
        return dropboxAuthStatus;
    }

    public final RelativeLayout getLocalLayout() {
        return localLayout;
    }

    public final RelativeLayout getGmailLayout() {
        return gmailLayout;
    }

    public final RelativeLayout getCloudLayout() {
        return cloudLayout;
    }

    public final RelativeLayout getHelpLayout() {
        return helpLayout;
    }

    public final RelativeLayout getGoogleDriveLayout() {
        return googleDriveLayout;
    }

    public final ImageView getGoogleDriveAuthStatus() {
        return googleDriveAuthStatus;
    }

    public BackupRestoreDialog(Context context, boolean googleDriveEnabled,
                               Handler handler) {
        // R.style.dialog sets the window theme; no views exist yet, since they are bound in
        // onCreate.
        super(context, R.style.dialog);
        this.context = context;
        this.googleDriveEnabled = googleDriveEnabled;
        this.handler = handler;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_backup_restore_dialog);

        // Initialize view elements
        titleView = (TextView) this.findViewById(R.id.backup_restore_title);

        dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout);
        dropboxAccountName = (TextView) findViewById(R.id.dropbox_account_name);
        dropboxTimeLayout = (LinearLayout) findViewById(R.id.dropbox_time_layout);
        dropboxTimeTip = (TextView) findViewById(R.id.dropbox_time_tip);
        dropboxTime = (TextView) findViewById(R.id.dropbox_time);

        localLayout = (RelativeLayout) findViewById(R.id.local_layout);
        gmailLayout = (RelativeLayout) findViewById(R.id.gmail_layout);
        cloudLayout = (RelativeLayout) findViewById(R.id.cloud_layout);

        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);

        dropboxAuthStatus = (ImageView) findViewById(R.id.dropbox_auth_status);

        googleDriveLayout = (RelativeLayout) findViewById(R.id.google_drive_layout);
        gdTitle = (TextView) findViewById(R.id.gd_title);
        googleDriveAccountName = (TextView) findViewById(R.id.google_drive_account_name);
        googleDriveAuthStatus = (ImageView) findViewById(R.id.google_drive_auth_status);

        googleDriveLine =

                (ImageView) findViewById(R.id.google_drive_line);

        // Title
        titleView.setText(R.string.restore_from);

        // Dropbox authentication state
        DropboxAuthHelper authHelper = new DropboxAuthHelper(
                context);
        // The account name and lock icon are set only when a saved token loads; otherwise the
        // layout's defaults stay.
        if (authHelper.loadSavedToken()) {
            dropboxAccountName.setVisibility(View.VISIBLE);
            dropboxAccountName.setText(authHelper.getDisplayName());
            dropboxAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
        }

        // Dropbox last restore time display
        long restoreTime = DropboxBackupHelper
                .getLastRestoreTime(context);
        // Zero means no restore time has been recorded, so the time row keeps the visibility the
        // layout gives it.
        if (restoreTime != 0) {
            dropboxTimeLayout.setVisibility(View.VISIBLE);
            dropboxTimeTip.setText(R.string.dropbox_last_restore);
            // The cast requires context to be a BaseActivity; any other Context throws
            // ClassCastException here.
            dropboxTime.setText(DateUtil.formatDateTime(context, restoreTime,
                    ((BaseActivity) context).locale));
        }

        // Google Drive entry
        if (!googleDriveEnabled) {
            // Both the row and its divider line are removed from layout, so no empty gap remains.
            googleDriveLayout.setVisibility(View.GONE);
            googleDriveLine.setVisibility(View.GONE);
        } else {
            AppSettings.init();
        }

        // The account is read even when Google Drive is disabled; in that case its row is already
        // GONE, so only hidden views change.
        String accountName = AppSettings.getGoogleDriveAccount(context);
        if (!accountName.equals("")) {
            googleDriveAccountName.setVisibility(View.VISIBLE);
            googleDriveAccountName.setText(accountName);
            googleDriveAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
        }
    }

    @Override
    public final void dismiss() {
        // A dismiss on a window that is no longer attached can throw IllegalArgumentException. It
        // is logged and reported instead of crashing, and the steps below still run.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AnalyticsTracker.trackException(context, "RestoreDialog",
                    e, true);
        }
        if (googleDriveEnabled) {
            AppSettings.init();
        }
        // Sent on every dismiss, including when super.dismiss threw, and only after
        // AppSettings.init() has run.
        handler.sendEmptyMessage(19);
    }
}
