/*
 * Handles the deletion task's completion on the handler's thread. For what=1 it closes the
 * activity's progress dialog if it is still showing and shows a short toast; any other code is
 * ignored.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DeleteFolderHandler extends Handler {

	DeleteFolderHandler(DeveloperOptionsActivity developeroptionsactivity) {
		activity = developeroptionsactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(activity, "\u5907\u4EFD\u6587\u4EF6\u5939\u5DF2\u5220\u9664",
					0).show();
			break;

		}
	}
	
	final DeveloperOptionsActivity activity;
}
