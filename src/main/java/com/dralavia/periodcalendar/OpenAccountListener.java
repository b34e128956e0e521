/*
 * Click handler that opens AccountActivity with the extra "from" set to 1, then finishes the
 * current SecurityActivity so that back does not return to it.
 */
package com.dralavia.periodcalendar;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.setting.AccountActivity;

/**
 * 打开账户页面并关闭当前页面 <br>
 */
final class OpenAccountListener implements View.OnClickListener {
    final SecurityActivity activity;

    OpenAccountListener(SecurityActivity paramSecurityActivity) {
        this.activity = paramSecurityActivity;
    }

    public final void onClick(View paramView) {
        Intent accountIntent = new Intent(activity, AccountActivity.class);
        accountIntent.putExtra("from", 1);
        activity.startActivity(accountIntent);
        activity.finish();
    }
}
