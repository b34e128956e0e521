package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.util.Calendar;

/**
 * This class is the OnClickListener for the start cell menu. It handles all
 * options for the start menu. Invoked when a choice is selected from the start
 * menu.
 * 
 * 
 */
final class StartMenuListener implements DialogInterface.OnClickListener {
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
	StartMenuListener(CalendarActivity activity, Cell cell) {
		this.activity = activity;
		this.cell = cell;
	}

	/**
	 * Runs the chosen menu option and closes the dialog.
	 */

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The flag is cleared before the switch so that every choice, including an unknown index,
		// leaves the activity free to open another menu.
		activity.dialogShowing = false;

		// Item indices must match the order of the start menu's option list; reordering that list
		// without this switch runs the wrong action.
		switch (item) {
		// "经期开始"
		case 0: {
			// 经期开始-追踪
			AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "输入_经期开始", "单元格选项");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(activity.currentTime);
			// Keeps the year and month of the displayed month and replaces only the day with the
			// cell's day, so a tap on day 14 in the month held by currentTime gives that month's
			// 14th. Hour and minute come from currentTime unchanged.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), cell.getDay());
			long timeInMillis = c.getTimeInMillis();
			CalendarActivity.pickPeriodStart(activity, timeInMillis);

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
		// Dismissed after the action so the chosen dialog or picker is already requested when this
		// menu closes.
		dialog.dismiss();
	}
}
