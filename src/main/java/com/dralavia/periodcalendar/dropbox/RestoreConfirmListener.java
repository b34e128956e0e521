/*
 * Restore button of the confirmation dialog: returns the selected entry's path and rev to
 * DropboxActivity as RESULT_OK extras, finishes the list screen and closes the dialog.
 */
package com.dralavia.periodcalendar.dropbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RestoreConfirmListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Adapter position of the clicked row, used as an index into the activity's entries list.
	 */
	private final int position;
	final DropboxFileActivity fileActivity;

	RestoreConfirmListener(DropboxFileActivity dropboxFileActivity, int positionIn) {
		fileActivity = dropboxFileActivity;
		position = positionIn;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent i = new Intent();
		i.putExtra("path", fileActivity.entries.get(position).path);
		i.putExtra("rev", fileActivity.entries.get(position).rev);
		fileActivity.setResult(Activity.RESULT_OK, i);
		fileActivity.finish();
		dialogInterface.dismiss();
	}
}
