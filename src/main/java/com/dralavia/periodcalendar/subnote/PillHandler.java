/*
 * Handler created with the no-argument constructor, so it delivers messages on the looper of the
 * thread that builds it. A message with what 0 closes the loading dialog and then initialises the
 * pill screen.
 */
package com.dralavia.periodcalendar.subnote;

import android.os.Handler;
import android.os.Message;

final class PillHandler extends Handler {
    final NotePillActivity activity;

    PillHandler(NotePillActivity host) {
        activity = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The loading dialog is dismissed and its reference cleared only when it exists
                // and is showing, so the call is harmless when no dialog is up.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    NotePillActivity.clearLoadingDialog(activity);
                }
                // Pills are initialised before views and before the data is marked loaded.
                // Messages with any other what value are ignored.
                activity.initPills();
                activity.initViews();
                NotePillActivity.markDataLoaded(activity);
                break;
            }
        }
    }
}
