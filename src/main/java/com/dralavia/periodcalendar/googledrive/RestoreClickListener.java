/*
 * Confirms a restore: looks up the chosen file and that file's chosen revision, hands their IDs to
 * the caller of the file screen, and closes it.
 */
package com.dralavia.periodcalendar.googledrive;

import android.content.DialogInterface;
import android.content.Intent;

final class RestoreClickListener implements DialogInterface.OnClickListener {
    private final int fileIndex;
	private final int revisionIndex;
	final GoogleDriveFileActivity activity;

    RestoreClickListener(GoogleDriveFileActivity activity, int indexFileList, int revisionIndex) {
		this.activity = activity;
        this.fileIndex = indexFileList;
        this.revisionIndex = revisionIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("fileId", ((ShowFile)this.activity.fileList.get(this.fileIndex)).getFileId());
		intent.putExtra("revisionId",
				this.activity.fileList.get(this.fileIndex).getRevisions().get(this.revisionIndex).get("id"));
		// -1 equals Activity.RESULT_OK, so the caller sees a successful pick carrying the fileId
		// and revisionId extras.
		this.activity.setResult(-1, intent);
		this.activity.finish();
		dialog.dismiss();
	}
}
