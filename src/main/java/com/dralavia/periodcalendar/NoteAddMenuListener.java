package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * This class is the OnClickListener for the cell menu that offers to add a
 * note. It handles all options for that menu. Invoked when a choice is
 * selected from the menu.
 * 
 * 
 */
final class NoteAddMenuListener implements DialogInterface.OnClickListener {
	// Cell the menu was opened for
	private final Cell cell;
	// Parent activity
	final CalendarActivity activity;

	/**
	 * Constructor - initialize the holder for the cell item.
	 * 
	 * @param activity
	 *            Reference to the calling activity
	 * @param cell
	 *            Cell item to have it's menu selection listener handled
	 */
	NoteAddMenuListener(CalendarActivity activity, Cell cell) {
		this.activity = activity;
		this.cell = cell;
	}

	/**
	 * Runs the chosen menu option and closes the dialog.
	 */

	@Override
	public final void onClick(DialogInterface dialog, int item) {
				// Cleared first so the activity can show another menu after any choice.
				activity.dialogShowing=false;
		// Only two options exist here: index 0 adds a note and index 1 toggles help. Any other
		// index only closes the dialog.
		switch (item) {
		// "添加备注"
		case 0: {
			// 添加备注-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "添加备注", "单元格选项");
			CalendarActivity.openEntry(activity, cell);
			break;
		}

		// "显示/隐藏帮助"
		case 1: {
			// 打开帮助-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开帮助", "单元格选项");
			CalendarActivity.openLegend(activity);
			break;
		}
		default: {
			break;
		}
		}
		dialog.dismiss();

	}
}
