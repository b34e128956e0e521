/*
 * Dialog button handler that opens a Drive file through BackupActivity.openDriveFile. It passes
 * the file id and the "id" entry of the file's first revision map, so the revision list must hold
 * at least one entry.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.util.HashMap;

final class OpenDriveFileListener implements DialogInterface.OnClickListener {
	private final ShowFile showFile;
	final BackupActivity activity;

	OpenDriveFileListener(BackupActivity activity, ShowFile showFile) {
		this.activity = activity;
		this.showFile = showFile;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BackupActivity.openDriveFile(activity, this.showFile.getFileId(), (String) ((HashMap) this.showFile.getRevisions().get(0)).get("id"));
	}
}
