package com.dralavia.periodcalendar;

import android.content.Context;
import android.view.View;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class NewUserHelpClickListener implements View.OnClickListener {
NewUserHelpClickListener(CalendarActivity activity) {
        this.activity = activity;
        }

@Override
public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(activity, activity.pageName, "打开帮助", "新用户");
        // commit() writes the flag synchronously before updateHelpIcons() reads it, so the
        // help marker hides straight away.
        AppSettings.getPreferences((Context) activity).edit().putBoolean("has_click_help", true).commit();
        activity.updateHelpIcons();
        CalendarActivity.openLegend(activity);
        }

final CalendarActivity activity;
}
