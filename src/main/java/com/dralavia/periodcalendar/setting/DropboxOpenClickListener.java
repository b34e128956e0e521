/*
 * Opens DropboxActivity from the file selection screen with the extra "from" set to 2. The
 * activity is started for a result under request code 1, which comes back to FileSelectActivity's
 * result callback.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.dropbox.DropboxActivity;

final class DropboxOpenClickListener
    implements android.view.View.OnClickListener {

        DropboxOpenClickListener(FileSelectActivity fileselectactivity) {
            activity = fileselectactivity;
        }

        public final void onClick(View view) {
            Intent intent = new Intent(activity, DropboxActivity.class);
            intent.putExtra("from", 2);
            activity.startActivityForResult(intent, 1);
        }

        final FileSelectActivity activity;
    }
