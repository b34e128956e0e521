/*
 * Shows a confirmation dialog for the clicked revision; only the restore button acts, through a
 * RestoreConfirmListener holding the row position, while cancel has no listener and just closes
 * the dialog.
 */
package com.dralavia.periodcalendar.dropbox;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ovula.traking.R;

final class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final DropboxFileActivity fileActivity;

	FileItemClickListener(DropboxFileActivity dropboxFileActivity) {
		fileActivity = dropboxFileActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fileActivity);
		builder.setTitle(fileActivity.getString(R.string.tip));
		builder.setMessage(fileActivity.getString(R.string.is_cover_data_tip));
		builder.setPositiveButton(fileActivity.getString(R.string.restore),
				new RestoreConfirmListener(fileActivity, position));
		builder.setNegativeButton(fileActivity.getString(R.string.cancel), null);
		builder.create();
		builder.show();
	}
}
