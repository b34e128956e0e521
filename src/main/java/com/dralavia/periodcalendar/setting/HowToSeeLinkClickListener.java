/*
 * Opens a link held in a string resource with a generic view intent, so the system picks an
 * installed app to handle it.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ovula.traking.R;

final class HowToSeeLinkClickListener implements View.OnClickListener {
    final HowToSeeActivity activity;

    HowToSeeLinkClickListener(HowToSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The URI text is read from the resource at tap time and parsed just before the intent is
        // sent.
        this.activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(this.activity.getString(R.string.setting_qa_z))));
    }
}
