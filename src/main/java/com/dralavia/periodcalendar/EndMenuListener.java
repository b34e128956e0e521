package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

/**
 * This class is the OnClickListener for the end cell menu. It handles all
 * options for the end menu. Invoked when a choice is selected from the end
 * menu.
 * 
 * 
 */
final class EndMenuListener implements DialogInterface.OnClickListener {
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
	EndMenuListener(CalendarActivity activity, Cell cell) {
		this.activity = activity;
		this.cell = cell;
	}

	/**
	 * Runs the chosen menu option and closes the dialog.
	 */

	@Override
	public final void onClick(DialogInterface dialog, int item) {
				// Cleared first so any choice, even an unknown index, lets another menu open.
				activity.dialogShowing=false;
		// Indices follow the end menu's option order; this menu has no delete entry, so index 3
		// falls to the default.
		switch (item) {
		// "经期结束"
		case 0: {
			// 经期结束-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "输入_经期结束", "单元格选项");
	        Calendar c = Calendar.getInstance();
	        c.setTimeInMillis(activity.currentTime);
	        // Same month and year as currentTime, day taken from the cell; time of day is left as
	        // in currentTime.
	        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), cell.getDay());
	        long timeInMillis = c.getTimeInMillis();
            CalendarActivity.pickPeriodEnd(activity, timeInMillis);
			break;
		}
		// "添加备注"
		case 1: {
			// 添加备注-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "添加备注", "单元格选项");
			CalendarActivity.openEntry(activity, cell);

			break;
		}

		// "显示/隐藏帮助"
		case 2: {
			// 打开帮助-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开帮助", "单元格选项");
			CalendarActivity.openLegend(activity);
			break;
		}
		default: {
			break;
		}
		}
		// The dialog is closed whatever option was picked.
		dialog.dismiss();

	}
}
