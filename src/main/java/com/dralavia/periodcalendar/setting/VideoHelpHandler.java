/*
 * Handles the two messages the help screen uses: 0 starts the feedback email and 20 closes the
 * loading dialog; all others are ignored.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.util.FeedbackMailer;

final class VideoHelpHandler extends Handler {
    final VideoHelpListActivity activity;

    VideoHelpHandler(VideoHelpListActivity videoHelpListActivity) {
        this.activity = videoHelpListActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Passes this handler to the mailer along with the activity.
                FeedbackMailer.sendFeedbackEmail(activity, this);
                return;
            case 20:
                // The null and isShowing checks let message 20 arrive when no dialog exists or it
                // is already closed.
                if (activity.dialog_loading != null
                        && activity.dialog_loading.isShowing()) {
                    activity.dialog_loading.dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
