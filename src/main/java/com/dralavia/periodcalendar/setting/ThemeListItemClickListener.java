/*
 * Opens a theme from the theme list: a built-in or installed theme goes to a preview screen, any
 * other to its app store page. The item title serves as the theme's package name.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.model.ListItemInfo;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.IntentUtil;
import com.dralavia.periodcalendar.util.PackageUtil;

final class ThemeListItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeListActivity activity;

    ThemeListItemClickListener(ThemeListActivity themeListActivity) {
        this.activity = themeListActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        ListItemInfo theme = activity.themes.get(position);
        // An empty title counts as available with no install check, as does any title whose
        // package is installed.
        if (theme.getTitle().equals("") || PackageUtil.isAppInstalled(activity, theme.getTitle())) {
            // Strips the package prefix for the event label, so
            // "com.dralavia.periodcalendar.skin.pink" becomes ".pink" and an empty title stays
            // empty.
            String name = theme.getTitle().replace("com.dralavia.periodcalendar.skin", "");
            AnalyticsTracker.trackEvent(activity, activity.pageName, "\u70b9\u51fb\u76ae\u80a4", name);
            Intent intent = new Intent(activity, ThemePreviewActivity.class);
            intent.putExtra("package_name", theme.getTitle());
            // The preview is started for a result under request code 0.
            activity.startActivityForResult(intent, 0);
            return;
        }
        AnalyticsTracker.trackEvent(activity, activity.pageName,
                "\u8df3\u8f6c\u5546\u5e97\u4e0b\u8f7d\u76ae\u80a4", "");
        // If no app can open the store link, the ActivityNotFoundException leads to the no-store
        // dialog instead.
        try {
            activity.startActivity(IntentUtil.getMarketIntent("http://play.google.com/store/apps/details?id=" + theme
                    .getTitle()));
        } catch (ActivityNotFoundException e) {
            ThemeListActivity.showNoGooglePlayDialog(activity);
        }
    }
}
