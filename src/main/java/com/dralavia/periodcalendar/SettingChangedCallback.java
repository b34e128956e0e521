/*
 * Ad click callback that sets the static SettingActivity.adClicked flag to true. The flag belongs
 * to the class, so every SettingActivity instance sees it.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.util.AdClickCallback;

/**
 * 回调时设置SettingActivity的标记 <br>
 */
final class SettingChangedCallback implements AdClickCallback {
    final SettingActivity activity;

    SettingChangedCallback(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public final void onAdClicked() {
        SettingActivity.adClicked = true;
    }
}
