/*
 * Runs on the handler's thread and turns numbered messages from MainActivity's background tasks
 * and dialogs into UI steps; every message is dropped once the activity is marked destroyed. Most
 * cases first dismiss the shared progressDialog that case 5 shows. Restore outcomes converge on
 * message 2: 3 and 15 forward to it, 16 shows the new-user dialog, and 4 and 19 report failure.
 * Message 2 loads data, chooses between the new-user cycle dialog and returning-user prompts, then
 * schedules 12 to redraw the home screen.
 */
package com.dralavia.periodcalendar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.dialog.NewUserDialog;
import com.dralavia.periodcalendar.dialog.NewUserCycleDialog;
import com.dralavia.periodcalendar.dialog.RateDialogFactory;
import com.dralavia.periodcalendar.dialog.SdCardDialogFactory;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.FeedbackMailer;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

final class MainHandler extends Handler
{

    final MainActivity activity;

    MainHandler(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void handleMessage(Message message)
    {
        // Stops views from being touched after teardown, since delayed messages such as 12 can
        // still arrive.
        if (activity.destroyed)
        {
            return;
        }
        switch (message.what)
        {
        // 11, 17 and unknown codes are ignored.
        case 11: // '\013'
        case 17: // '\021'
        default:
            break;

        case 5: // '\005'
            // A new dialog replaces the field each time, so the cases below dismiss only the
            // latest one.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getString(R.string.restore_data));
            activity.progressDialog.show();
            break;

        case 3: // '\003'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            // The restore_success text is formatted with a single empty-string argument, then the
            // normal load step runs.
            com.dralavia.periodcalendar.util.ToastUtils.showToast(new WeakReference(activity), activity.getResources().getString(R.string.restore_success, new Object[] {
                ""
            }));
            activity.messageHandler.sendEmptyMessage(2);
            break;

        // Sent by LocalRestoreTask when no restore took place; it offers the new-user dialog
        // instead of loading data.
        case 16: // '\020'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            (new NewUserDialog()).showNewUserDialog(activity, activity.messageHandler);
            break;

        // Success from either restore task; proceeds to the load step in message 2.
        case 15: // '\017'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            activity.messageHandler.sendEmptyMessage(2);
            break;

        case 4: // '\004'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            com.dralavia.periodcalendar.util.ToastUtils.showToast(new WeakReference(activity), activity.getString(R.string.restore_failed));
            // After the failure toast, start-up begins again.
            activity.startUp();
            break;

        // Drive restore failure; true is passed here, while the sync outcomes in case 18 pass
        // false.
        case 19: // '\023'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            activity.onDriveRestoreFailed(true);
            break;

        case 2: // '\002'
        {
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            // Called before AppSettings.periods is read below.
            activity.loadData();
            boolean sdCardDialogShown = false;
            android.app.AlertDialog alertdialog = null;
            int userId = AppSettings.getPreferences(activity).getInt("uid", -1);
            // Stored periods or a stored user id count as a returning user; otherwise
            // NewUserCycleDialog is shown.
            if (AppSettings.periods != null && AppSettings.periods.size() > 0 || userId >= 0)
            {
                // The SD-card dialog is created only when the app runs from an SD card and the
                // stored SD-card count is positive; once created, it suppresses every other
                // prompt.
                if (com.dralavia.periodcalendar.util.SdCardChecker.isInstalledOnSdCard(activity) && AppSettings.getSdCardCount(activity) > 0)
                {
                    alertdialog = (new SdCardDialogFactory()).createSdCardDialog(activity);
                    activity.alertDialog = alertdialog;
                    sdCardDialogShown = true;
                }
                // Skipped on first launch. canPrompt gates both dialog 4, used when
                // checkDropboxBackup returns true, and the rate dialog; with a Dropbox result and
                // no permission nothing appears, otherwise showOtherPrompts runs.
                if (!activity.destroyed && !sdCardDialogShown && !AppSettings.isFirstLaunch(activity))
                {
                    boolean canPrompt = activity.canShowPrompt();
                    if (activity.checkDropboxBackup())
                    {
                        if (canPrompt)
                        {
                            activity.showDialog(4);
                        }
                    } else
                    if (canPrompt)
                    {
                        (new RateDialogFactory()).showRateDialog(activity, activity.messageHandler);
                    } else
                    {
                        activity.showOtherPrompts();
                    }
                }
                // Posted for every returning user, prompt or not, so the home view and period
                // button refresh 100 ms later.
                activity.messageHandler.sendEmptyMessageDelayed(12, 100L);
            } else
            {
                (new NewUserCycleDialog()).show(activity, activity.messageHandler);
            }
            break;
        }

        case 20: // '\024'
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
            {
                activity.progressDialog.dismiss();
            }
            break;

        case 13: // '\r'
            activity.copyLogForFeedback();
            break;

        case 10: // '\n'
            (new com.dralavia.periodcalendar.dialog.RestoreFailDialog()).showRestoreFailDialog(activity);
            break;

        // Also reached from MainRefreshClickListener after a reload.
        case 12: // '\f'
            activity.refreshHomeView();
            activity.updatePeriodButton();
            break;

        case 18: // '\022'
        {
            // Clears the shared syncing flag first, even when the arg1 outcome below is skipped.
            com.dralavia.periodcalendar.core.AppConfig.getInstance().syncing = false;
            // arg1 is dispatched only while the progress dialog is still showing; otherwise the
            // outcome is ignored.
            if (activity.progressDialog == null || !activity.progressDialog.isShowing())
            {
                break;
            }
            activity.progressDialog.dismiss();
            switch (message.arg1)
            {
            case 2: // '\002'
                try
                {
                    // Request code 7 tags this activity result; if no activity can handle the
                    // intent, it counts as a Drive failure.
                    activity.startActivityForResult((Intent)message.obj, 7);
                }
                catch (ActivityNotFoundException e)
                {
                    AnalyticsTracker.trackException(activity, activity.pageName, e, true);
                    e.printStackTrace();
                    activity.onDriveRestoreFailed(false);
                }
                break;

            case 3: // '\003'
                activity.onDriveRestoreFailed(false);
                break;

            case 4: // '\004'
                activity.onDriveRestoreFailed(false);
                break;

            case 1: // '\001'
                // A non-null obj starts the Drive restore; the success toast shows either way.
                if (message.obj != null)
                {
                    activity.startDriveRestore();
                }
                ToastUtils.showToast(new WeakReference(activity), activity.getString(R.string.auth_success_tip));
                break;
            }
            break;
        }

        case 14: // '\016'
            FeedbackMailer.sendFeedbackEmail(activity, this);
            break;
        }
    }
}
