/*
 * Dialog button handler that opens GoogleDriveFileActivity with the given file list under the
 * extra "list". It starts that activity for a result with request code 6, so the result returns to
 * the backup screen under that code.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.periodcalendar.googledrive.GoogleDriveFileActivity;

import java.util.ArrayList;

final class OpenDriveFileListListener implements DialogInterface.OnClickListener {
	private final ArrayList fileList;
	final BackupActivity activity;

	OpenDriveFileListListener(BackupActivity activity, ArrayList fileList) {
		this.activity = activity;
		this.fileList = fileList;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent it = new Intent(this.activity, GoogleDriveFileActivity.class);
		it.putExtra("list", this.fileList);
		this.activity.startActivityForResult(it, 6);
	}
}
