/*
 * Sends a click on its view straight to UpdatePwdActivity.changePassword, with no checks of its
 * own.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class UpdatePwdClickListener implements View.OnClickListener {
    final UpdatePwdActivity activity;

    UpdatePwdClickListener(
            UpdatePwdActivity updatePwdActivity) {
        this.activity = updatePwdActivity;
    }

    public final void onClick(View view) {
        activity.changePassword();
    }
}
