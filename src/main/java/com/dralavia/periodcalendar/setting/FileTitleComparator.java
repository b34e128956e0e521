/*
 * Orders ShowFile entries so that the file whose first revision is most recent comes first,
 * parsing the millisecond title strings stored by DriveFileListTask.
 */
package com.dralavia.periodcalendar.setting;

import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.util.Comparator;
import java.util.HashMap;

final class FileTitleComparator implements Comparator<Object> {

	final DriveFileListTask loader;

	FileTitleComparator(DriveFileListTask loader) {
		this.loader = loader;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		ShowFile p1 = (ShowFile) o1;
		ShowFile p2 = (ShowFile) o2;
		// Index 0 is the newest revision because each file's revisions were sorted before the
		// files.
		HashMap<?, ?> r1 = (HashMap<?, ?>) p1.getRevisions().get(0);
		HashMap<?, ?> r2 = (HashMap<?, ?>) p2.getRevisions().get(0);
		long t1 = Long.parseLong((String) r1.get("title"));
		long t2 = Long.parseLong((String) r2.get("title"));
		// The order is descending: with t1 at 100 and t2 at 200 it returns 1, so o1 sorts after
		// o2.
		return (t1 < t2 ? 1 : (t1 == t2 ? 0 : -1));
	}
}
