/*
 * Applies the previewed theme on click through ThemePreviewActivity.applyTheme, exactly as the
 * first button's listener does.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class ThemePreviewSecondButtonClickListener implements View.OnClickListener {
    final ThemePreviewActivity activity;

    ThemePreviewSecondButtonClickListener(ThemePreviewActivity themePreviewActivity) {
        this.activity = themePreviewActivity;
    }

    @Override
    public final void onClick(View v) {
        ThemePreviewActivity.applyTheme(activity);
    }
}
