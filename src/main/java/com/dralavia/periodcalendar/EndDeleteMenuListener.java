package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

/**
 * This class is the OnClickListener for the end cell menu with a delete
 * option. It handles all options for that menu. Invoked when a choice is
 * selected from the menu.
 * 
 * 
 */
final class EndDeleteMenuListener implements DialogInterface.OnClickListener {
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
	EndDeleteMenuListener(CalendarActivity activity, Cell cell) {
		this.activity = activity;
		this.cell = cell;
	}

	/**
	 * Runs the chosen menu option and closes the dialog.
	 */

	@Override
	public final void onClick(DialogInterface dialog, int item) {
				// Cleared before acting so every path, including the default, releases the menu
				// flag.
				activity.dialogShowing=false;
		// Indices follow this menu's option order: end, notes, help, delete. A change to that list
		// must be mirrored here.
		switch (item) {
		// "经期结束"
		case 0: {
			// 经期结束-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "输入_经期结束", "单元格选项");
	        Calendar c = Calendar.getInstance();
	        c.setTimeInMillis(activity.currentTime);
	        // Year and month come from currentTime and only the day is replaced by the cell's day,
	        // so the result stays in the month on screen.
	        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), cell.getDay());
	        long timeInMillis = c.getTimeInMillis();
            CalendarActivity.pickPeriodEnd(activity, timeInMillis);
			break;
		}
		// "查看/编辑备注"
		case 1: {
			// 编辑备注-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "编辑备注", "单元格选项");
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
		// "删除信息"
		case 3: {
			// 删除信息-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "删除信息", "单元格选项");
			CalendarActivity.confirmDelete(activity, cell);

			break;
		}
		default: {
			break;
		}
		}
		// Closes the menu after any choice, including an unhandled index.
		dialog.dismiss();

	}
}
