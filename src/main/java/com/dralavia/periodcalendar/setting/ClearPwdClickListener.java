/*
 * Passes a view click to ClearPwdActivity.clearPassword, so the activity holds all the
 * password-clearing logic.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class ClearPwdClickListener implements View.OnClickListener {

    ClearPwdClickListener(ClearPwdActivity clearpwdactivity) {
        activity = clearpwdactivity;
    }

    public final void onClick(View view) {
        activity.clearPassword();
    }

    final ClearPwdActivity activity;
}
