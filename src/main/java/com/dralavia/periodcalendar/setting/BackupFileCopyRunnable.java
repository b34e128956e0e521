/*
 * Writes a fresh backup of the activity's data into the backup directory. It then copies that
 * backup file byte for byte into debug.log under the debug directory and signals the activity's
 * handler with what=21. I/O failures while copying or closing are reported to AnalyticsTracker
 * under separate tags and printed.
 */
package com.dralavia.periodcalendar.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;

final class BackupFileCopyRunnable implements Runnable {

	BackupFileCopyRunnable(BackupActivity backupactivity) {
		activity = backupactivity;
	}

	public final void run() {
		FileInputStream fileinputstream;
		FileOutputStream fileoutputstream;
		BackupUtils backuputils = new BackupUtils();
		BackupActivity backupactivity = activity;
		CalendarDao datamanager = activity.dataList;
		String s1 = BackupUtils2.getBackupDir(activity);
		// s1 is replaced by the value that backupToDirectory returns, and that value is then
		// opened as the path of the file to copy.
		s1 = backuputils.backupToDirectory(backupactivity, activity.dataList, s1);
		File file = new File((new StringBuilder(String.valueOf(BackupUtils2
				.getDebugDir(activity)))).append("/debug.log").toString());
		fileinputstream = null;
		fileoutputstream = null;
		try {
			if (!file.exists())
				file.createNewFile();
			fileinputstream = new FileInputStream(new File(s1));
			// Opening the output stream truncates any earlier debug.log, so the file holds only
			// this copy.
			fileoutputstream = new FileOutputStream(file);
			// Copies in 4096-byte chunks; read returns -1 at end of file, which ends the loop, and
			// each write uses only the i bytes actually read.
			byte abyte0[] = new byte[4096];
			do {
				int i;
				if ((i = fileinputstream.read(abyte0)) == -1)
					break;
				fileoutputstream.write(abyte0, 0, i);
			} while (true);
		} catch (IOException ioexception) {
			AnalyticsTracker.trackException(activity, "BackupActivity23",
					ioexception, true);

			ioexception.printStackTrace();
		}
		finally {
			// Flush and close run in finally, with null checks because either stream may have
			// failed to open.
			try {
				if (fileoutputstream != null) {
					fileoutputstream.flush();
					fileoutputstream.close();
				}
				if (fileinputstream != null)
					fileinputstream.close();
			} catch (IOException ioexception1) {
				AnalyticsTracker.trackException(activity,
						"BackupActivity24", ioexception1, true);

				ioexception1.printStackTrace();
			}
		}
		// This runs after the finally block, so the handler gets what=21 whether or not the copy
		// succeeded.
		activity.handler.sendEmptyMessage(21);
		return;
	}

	final BackupActivity activity;
}
