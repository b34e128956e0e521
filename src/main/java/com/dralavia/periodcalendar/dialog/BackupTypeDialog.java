/*
 * A themed Dialog that lets the user pick a backup destination or defer the choice. onCreate
 * inflates backup_type_dialog and caches its rows and text buttons. The getters hand these views
 * to the caller, which attaches its own click handling. A constructor flag hides the Google Drive
 * row and its divider.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;

public final class BackupTypeDialog extends Dialog {
    /**
     * These view fields stay null until onCreate runs, and that happens when the dialog is first
     * shown. The getters therefore return null if they are called before show().
     */
    private RelativeLayout dropboxLayout;
    private RelativeLayout googleDriveLayout;
    private ImageView googleDriveLayoutLine;
    private TextView backupTypeLater;
    private TextView backupTypeNoThx;
    /**
     * Read only in onCreate, so changing it after the dialog has been created has no effect.
     */
    private boolean showGoogleDrive;

    public final RelativeLayout getDropboxLayout() {
        return this.dropboxLayout;
    }

    public final RelativeLayout getGoogleDriveLayout() {
        return this.googleDriveLayout;
    }

    public final TextView getBackupTypeLater() {
        return this.backupTypeLater;
    }

    public final TextView getBackupTypeNoThx() {
        return this.backupTypeNoThx;
    }

    public BackupTypeDialog(Context context, boolean showGoogleDrive) {
        // R.style.dialog supplies the dialog's theme in place of the default.
        super(context, R.style.dialog);
        this.showGoogleDrive = showGoogleDrive;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.backup_type_dialog);
        this.dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout);
        this.googleDriveLayout = (RelativeLayout) findViewById(R.id.google_drive_layout);
        this.googleDriveLayoutLine = (ImageView) findViewById(R.id.google_drive_layout_line);
        this.backupTypeLater = (TextView) findViewById(R.id.backup_type_later);
        this.backupTypeNoThx = (TextView) findViewById(R.id.backup_type_no_thx);
        // GONE removes the row and its divider line from layout, so no empty gap is left behind.
        if (!this.showGoogleDrive) {
            this.googleDriveLayout.setVisibility(View.GONE);
            this.googleDriveLayoutLine.setVisibility(View.GONE);
        }
    }

}
