package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * This class is the OnClickListener for the cell menu that offers to edit or
 * delete a note. It handles all options for that menu. Invoked when a choice
 * is selected from the menu.
 * 
 * 
 */
final class NoteEditMenuListener implements DialogInterface.OnClickListener {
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
	NoteEditMenuListener(CalendarActivity activity, Cell cell) {
		this.activity = activity;
		this.cell = cell;
	}

	/**
	 * Runs the chosen menu option and closes the dialog.
	 */

	@Override
	public final void onClick(DialogInterface dialog, int item) {
				// Cleared before acting so that every choice resets the flag.
				activity.dialogShowing=false;
		// Indices follow this menu's order: edit note, help, delete. Any other index just
		// dismisses.
		switch (item) {
		// "编辑备注"
		case 0: {
			// 编辑备注-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "编辑备注", "单元格选项");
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
		// "删除信息"
		case 2: {
			// 删除信息-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "删除信息", "单元格选项");
			CalendarActivity.confirmDelete(activity, cell);
			break;
		}
		default: {
			break;
		}
		}
		dialog.dismiss();

	}
}
