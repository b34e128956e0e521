/*
 * Confirm handler for a restore from a Uri. It posts message 5, starts a RestoreTask on a new
 * thread with the same activity, Uri and handler, and then dismisses the dialog.
 */
package com.dralavia.periodcalendar.dialog;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;

import com.dralavia.periodcalendar.MainActivity;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    RestoreConfirmListener(CloudRestoreHelper $owner, MainActivity $activity, Uri $uri, Handler $handler) {
        owner = $owner;
        activity = $activity;
        uri = $uri;
        handler = $handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Queued before the thread starts, so the handler gets 5 ahead of any result message
        // RestoreTask posts.
        handler.sendEmptyMessage(5);
        new Thread(new RestoreTask(owner, activity, uri, handler)).start();
        dialog.dismiss();
    }

    final CloudRestoreHelper owner;
    private final MainActivity activity;
    private final Uri uri;
    private final Handler handler;
}
