/*
 * Applies the previewed theme on click through ThemePreviewActivity.applyTheme; the second
 * button's listener does exactly the same.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class ThemePreviewButtonClickListener implements View.OnClickListener {
    final ThemePreviewActivity activity;

    ThemePreviewButtonClickListener(ThemePreviewActivity themePreviewActivity) {
        this.activity = themePreviewActivity;
    }

    @Override
    public final void onClick(View v) {
        ThemePreviewActivity.applyTheme(activity);
    }
}
