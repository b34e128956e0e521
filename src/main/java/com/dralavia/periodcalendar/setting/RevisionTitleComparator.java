/*
 * Orders revision maps newest first by parsing their title values, which hold the modified times
 * in milliseconds set by DriveFileListTask.
 */
package com.dralavia.periodcalendar.setting;

import java.util.Comparator;
import java.util.HashMap;

final class RevisionTitleComparator implements Comparator<Object> {

	final DriveFileListTask loader;

	RevisionTitleComparator(DriveFileListTask loader) {
		this.loader = loader;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		HashMap<?, ?> p1 = (HashMap<?, ?>) o1;
		HashMap<?, ?> p2 = (HashMap<?, ?>) o2;
		long t1 = Long.parseLong((String) p1.get("title"));
		long t2 = Long.parseLong((String) p2.get("title"));
		// With t1 at 200 and t2 at 100 it returns -1, so the later revision sorts first.
		return (t1 < t2 ? 1 : (t1 == t2 ? 0 : -1));
	}
}
