/*
 * Main-thread Handler for SettingActivity that acts on the what code of each message. Code 0
 * starts the feedback email and passes this handler along. Code 4 writes the percentage in arg1
 * into the progress dialog. Code 3 closes the progress dialog and, when obj holds the exported
 * file path, sends that file with an ACTION_SEND intent, preferring the Gmail package when it is
 * installed. Code 20 only closes the progress dialog. ExportTask posts code 3 and LogFileCopyTask
 * posts code 0 to the activity's handler, matching these cases.
 */
package com.dralavia.periodcalendar;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.FeedbackMailer;
import com.dralavia.periodcalendar.util.PackageUtil;

import java.io.File;

/**
 * 导出数据到文件中的Handler <br>
 */
@SuppressLint("HandlerLeak")
final class ExportHandler extends Handler {
    final SettingActivity activity;

    ExportHandler(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public final void handleMessage(Message paramMessage) {
        // Messages with any other what value are ignored.
        switch (paramMessage.what) {
            // 向开发者发送邮件
            case 0:
                FeedbackMailer.sendFeedbackEmail(activity, this);
                break;
            // 导出完成，通过邮件发送导出的文件
            case 3:
                // The dialog is checked for null and for being shown before dismiss. An
                // IllegalArgumentException from dismiss is caught, so a dialog that is no longer
                // attached does not stop the email step below.
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (paramMessage.obj == null) {
                    break;
                }
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent
                            .setType("application/octet-stream");
                    String appTitle = activity.getString(R.string.app_name);
                    // The app name is formatted into the send_history_email_title string, and the
                    // same text is used as both subject and body.
                    String subject = activity.getString(R.string.send_history_email_title, appTitle);
                    emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            subject);
                    emailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            subject);
                    // obj must be the exported file path; a null path returns before the chooser
                    // opens.
                    emailIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File((String) paramMessage.obj)));
                    // When the Gmail package is installed, the intent is pinned to it; otherwise
                    // the system picks a handler.
                    if (PackageUtil.isAppInstalled(
                            activity, "com.google.android.gm")) {
                        emailIntent.setPackage("com.google.android.gm");
                    }
                    activity.startActivity(emailIntent);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    localActivityNotFoundException.printStackTrace();
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent
                                .setType("application/octet-stream");
                        String appTitle = activity.getString(R.string.app_name);
                        String subject = activity.getString(R.string.send_history_email_title, appTitle);
                        emailIntent.putExtra(
                                Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                subject);
                        emailIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(new File((String) paramMessage.obj)));
                        activity.startActivity(emailIntent);
                    } catch (ActivityNotFoundException fallbackException) {
                        fallbackException.printStackTrace();
                    }
                }
                break;
            // 导出进度
            case 4:
                // arg1 is appended as a percentage after the prepare_data text; for example, arg1
                // = 40 gives that text, three spaces and "40%".
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog
                                .setMessage(activity.getString(R.string.prepare_data)
                                        + "   " + paramMessage.arg1 + "%");
                    }
                }
                break;

            // Closes the progress dialog without the exception guard used in case 3.
            case 20:
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }
                break;
        }
    }
}
