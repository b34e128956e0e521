/*
 * Deletes each file whose name ends in ".auto.pc" from both the backup directory and the
 * auto-backup directory, then reports completion to the activity's deleteHandler with what=1.
 * Entries with other names are left in place.
 */
package com.dralavia.periodcalendar.setting;

import java.io.File;

import com.dralavia.periodcalendar.util.BackupUtils2;

final class DeleteAutoBackupRunnable implements Runnable {

	DeleteAutoBackupRunnable(
			DeveloperOptionsActivity developeroptionsactivity) {
		activity = developeroptionsactivity;
	}

	public final void run() {
		String s = BackupUtils2.getBackupDir(activity);
		String s1 = BackupUtils2.getAutoBackupDir(activity);
		File file = new File(s);
		File file1 = new File(s1);
		if (file.exists()) {
			File afile[] = file.listFiles();
			// listFiles returns null when the path cannot be listed as a directory, so that
			// directory is skipped instead of causing an exception.
			if (afile != null) {
				File afile3[] = afile;
				int j = afile3.length;
				for (int l = 0; l < j; l++) {
					File file4 = afile3[l];
					// The result of delete is not checked, so a file that cannot be removed stays
					// and the loop moves on.
					if (file4.getName().endsWith(".auto.pc"))
						file4.delete();
				}

			}
		}
		if (file1.exists()) {
			File afile1[] = file1.listFiles();
			if (afile1 != null) {
				File afile2[] = afile1;
				int i = afile2.length;
				for (int k = 0; k < i; k++) {
					File file3 = afile2[k];
					if (file3.getName().endsWith(".auto.pc"))
						file3.delete();
				}

			}
		}
		// Sent even if a directory was missing or nothing matched.
		activity.deleteHandler.sendEmptyMessage(1);
	}

	final DeveloperOptionsActivity activity;
}
