/*
 * Checks that a chosen backup file can be read, then asks the user whether to restore it.
 * showRestoreConfirm first tests the Uri with isValidBackupFile, which opens it and reads its
 * header through BackupObjectInputStream. If the file can't be read, an error dialog is shown;
 * otherwise a confirmation dialog is shown, and each button and cancel is handled by its own
 * listener class. goToAdActivity starts AdActivity and finishes the caller.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.AdActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupObjectInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class CloudRestoreHelper {
    public final void showRestoreConfirm(
            final MainActivity activity, final Uri uri, final Handler handler) {
        // A null Uri stops the check early, so isValidBackupFile is never given null.
        if (uri == null || !isValidBackupFile(activity, uri)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.file_type_error_tip);
            builder.setPositiveButton(R.string.ok, new RestoreInvalidOkListener(this, activity));
            builder.setOnCancelListener(new RestoreInvalidCancelListener(this, activity));
            builder.create();
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.is_cover_data_tip);
            // Only the restore button's listener gets the Uri and handler; declining or dismissing
            // passes just the activity.
            builder.setPositiveButton(R.string.restore, new RestoreConfirmListener(this, activity, uri, handler));
            builder.setNegativeButton(R.string.cancel, new RestoreDeclineListener(this, activity));
            builder.setOnCancelListener(new RestoreDismissListener(this, activity));
            builder.create();
            builder.show();
        }
    }

    public static void goToAdActivity(Activity activity) {
        Intent intent = new Intent(activity, AdActivity.class);
        activity.startActivity(intent);
        // Finishing the caller takes it off the back stack, so pressing back does not return to
        // it.
        activity.finish();
    }

    private static boolean isValidBackupFile(Context context, Uri uri) {
        boolean legalFile = true;
        ObjectInputStream is = null;
        InputStream input = null;
        try {
            try {
                // A Uri whose text starts with "file" is opened directly from its path; any other
                // Uri, such as a content Uri, goes through the content resolver.
                if (uri.toString().startsWith("file")) {
                    File file = new File(String.valueOf(uri.getPath()));
                    input = new FileInputStream(file);
                } else {
                    input = context.getContentResolver().openInputStream(uri);
                }
                is = new BackupObjectInputStream(input);
                // The first int picks the layout: -1 must be followed by two more ints, and any
                // other value by one serialized object.
                int version = is.readInt();
                if (version == -1) {
                    is.readInt();
                    is.readInt();
                } else {
                    is.readObject();
                }
                is.close();
                input.close();
            } catch (Exception e) {
                // Any exception, such as a file too short for its header or an unreadable object,
                // marks the file invalid and is reported to analytics.
                legalFile = false;
                AnalyticsTracker.trackException(context, "RestoreFromCouldDialog1",
                        e, true);
                e.printStackTrace();
            }
        } finally {
            // These closes run even when reading fails partway; a null stream means opening never
            // reached it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return legalFile;
    }
}
