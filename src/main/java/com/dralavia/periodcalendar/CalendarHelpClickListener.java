/*
 * Help-icon click handler. It logs the event, stores has_click_help as true in the app
 * preferences, refreshes the help icons so they match the stored flag, and then opens the legend.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.View;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class CalendarHelpClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;

  CalendarHelpClickListener(CalendarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsTracker.trackSecondaryEvent(this.activity, this.activity.pageName, "打开帮助", "新用户");
    // commit() writes synchronously, so has_click_help is stored before updateHelpIcons and
    // openLegend run.
    AppSettings.getPreferences((Context)this.activity).edit().putBoolean("has_click_help", true).commit();
    this.activity.updateHelpIcons();
    CalendarActivity.openLegend(this.activity);
  }
}
