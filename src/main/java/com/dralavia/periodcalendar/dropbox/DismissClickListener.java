/*
 * Cancel button of the authorization-failed dialog; it only closes the dialog and leaves any
 * pending action set.
 */
package com.dralavia.periodcalendar.dropbox;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final DropboxActivity activity;

	DismissClickListener(DropboxActivity dropboxActivity) {
		activity = dropboxActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
