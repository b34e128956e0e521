/*
 * Backs up one app data file to the fixed Dropbox path "/dropbox.pc" and restores it to a fixed
 * local file, using a Dropbox client the caller supplies. It records the time of each successful
 * upload or download in the app's shared preferences. Before uploading, the code looks up the
 * file's current remote revision, so the upload either creates the file or names that revision as
 * its parent. Outcomes come back as return values rather than exceptions: the string "null" means
 * the session is unlinked, and in that case the saved token has already been cleared. Failures are
 * also sent to the analytics tracker.
 */
package com.dralavia.periodcalendar.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.DropboxFileInfo;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Holds no state of its own; the static methods share only the two timestamp preference keys and
 * the remote path.
 */
public final class DropboxBackupHelper {

    // Returns the local path on success, "null" when the session is unlinked,
    // "ENOSPC" when the Dropbox storage is full and null on other failures.
    public static String uploadBackup(Context context, DropboxAPI<AndroidAuthSession> mDBApi, String mInternal) {
        if (mInternal == null || mDBApi == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File file = new File(mInternal);
            fis = new FileInputStream(file);
            // Four possible results: null when no match was found, "" when the lookup failed,
            // "null" when the session is unlinked, and otherwise the revision string.
            String rev = getFetchedRev(context, mDBApi);
            if (rev == null) {
                // With no parent revision, the file is uploaded as a new file.
                DropboxAPI.Entry response = mDBApi.putFile("/dropbox.pc", fis, file.length(), null, null);
                saveBackupTime(context, System.currentTimeMillis());
                Log.e("backup", "The uploaded file's rev is: " + response.rev);
            } else if (rev.equals("")) {
                // The lookup failed, so nothing is uploaded; the finally block still closes the
                // stream.
                return null;
            } else if (rev.equals("null")) {
                return "null";
            } else {
                // Passing the fetched revision as parentRev marks this upload as an update of that
                // revision.
                DropboxAPI.Entry response = mDBApi.putFile("/dropbox.pc", fis, file.length(), rev, null);
                saveBackupTime(context, System.currentTimeMillis());
                Log.e("backup", "The uploaded file's rev is: " + response.rev);
            }
        } catch (DropboxUnlinkedException e1) {
            AnalyticsTracker.trackException(context, "DropboxBackup1", e1, true);
            e1.printStackTrace();
            // Clearing the token means the user has to link the account again before the next call
            // succeeds.
            DropboxAuthHelper dropboxAuthHelper = new DropboxAuthHelper(context);
            dropboxAuthHelper.clearSavedToken();
            Log.e("dropbox backup", "fail");
            return "null";
        } catch (DropboxException e) {
            AnalyticsTracker.trackException(context, "DropboxBackup2", e, true);
            e.printStackTrace();
            // Appending "" turns a null message into the text "null", so the contains checks below
            // never throw.
            String s = e.getMessage() + "";
            if (s.contains("ENOSPC") || s.contains("storage quota limit")) {
                return "ENOSPC";
            }
            return null;
        } catch (FileNotFoundException e) {
            AnalyticsTracker.trackException(context, "DropboxBackup3", e, true);
            e.printStackTrace();
            return null;
        } catch (Error e) {
            AnalyticsTracker.trackException(context, "DropboxBackup4", e, true);
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns inside the try block.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful putFile, so the caller gets back the same path it passed
        // in.
        return mInternal;
    }

    /**
     * commit writes synchronously, so the time is stored before uploadBackup returns.
     */
    private static void saveBackupTime(Context context, long now) {
        SharedPreferences preferences = AppSettings.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("dropbox_last_backup_time", now);
        editor.commit();
    }

    /**
     * Returns 0 if no upload has ever succeeded.
     */
    public static long getLastBackupTime(Context context) {
        SharedPreferences preferences = AppSettings.getPreferences(context);
        return preferences.getLong("dropbox_last_backup_time", 0);
    }

    /**
     * Returns 0 if no restore has ever succeeded.
     */
    public static long getLastRestoreTime(Context context) {
        SharedPreferences preferences = AppSettings.getPreferences(context);
        return preferences.getLong("dropbox_last_restore_time", 0);
    }

    /**
     * title is passed as the revision argument of getFile, so it selects which stored revision is
     * downloaded. Returns the local path on success, "null" when unlinked, and null otherwise.
     */
    public static String restoreBackup(Context context, DropboxAPI<AndroidAuthSession> mDBApi, String dropboxId, String title) {
        if (mDBApi == null) {
            return null;
        }

        FileOutputStream fos = null;
        // Every restore writes to this same file, replacing the previous download.
        String internal = BackupUtils2.getCloudDir(context) + "/" + "dropbox.pc";
        try {
            File file = new File(internal);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates any earlier content before the download starts.
            fos = new FileOutputStream(file);
            DropboxFileInfo response = mDBApi.getFile(dropboxId, title, fos,
                    null);
            // The restore time is saved only after getFile returns without throwing.
            long now = System.currentTimeMillis();
            SharedPreferences preferences = AppSettings.getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("dropbox_last_restore_time", now);
            editor.commit();
            Log.i("restore", "The file's rev is: "
                    + response.getMetadata().rev);
            return internal;
        } catch (DropboxUnlinkedException e1) {
            AnalyticsTracker.trackException(context, "DropboxRestore1", e1, true);
            e1.printStackTrace();
            DropboxAuthHelper dropboxAuthHelper = new DropboxAuthHelper(context);
            dropboxAuthHelper.clearSavedToken();
            Log.e("dropbox restore", "fail");
            return "null";
        } catch (DropboxException e) {
            AnalyticsTracker.trackException(context, "DropboxRestore2", e, true);
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            AnalyticsTracker.trackException(context, "DropboxRestore3", e, true);
            e.printStackTrace();
        } catch (IOException e) {
            AnalyticsTracker.trackException(context, "DropboxRestore4", e, true);
            e.printStackTrace();
        } catch (Error e) {
            AnalyticsTracker.trackException(context, "DropboxRestore5", e, true);
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every failure except an unlinked session ends here.
        return null;
    }

    // Pulls the most recent metadata for the file.
    private static String getFetchedRev(Context context, DropboxAPI<AndroidAuthSession> mDBApi) {
        // Returns "" for a missing client, so uploadBackup treats it as a failed lookup and not as
        // a first backup.
        if (mDBApi == null) {
            return "";
        }
        try {

            // Searches from the root for entries matching the file name. An empty result is the
            // only case read as "no backup yet".
            List<DropboxAPI.Entry> dropboxEntries = mDBApi.search(
                    "/", "dropbox.pc", 0, false);
            if (dropboxEntries == null) {
                return "";
            }
            if (dropboxEntries.size() <= 0) {
                // when first backup for this, the file will not be here
                return null;
            }
            // Reads the metadata of the fixed path itself to get its current revision.
            DropboxAPI.Entry dropboxEntry = mDBApi.metadata("/dropbox.pc", 1, null,
                    false, null);
            // A null entry is read as a failed lookup, not as a missing file.
            if (dropboxEntry != null) {
                return dropboxEntry.rev;
            } else {
                return "";
            }
        } catch (DropboxUnlinkedException e) {
            AnalyticsTracker.trackException(context, "DropboxSync8", e, false);
            e.printStackTrace();
            DropboxAuthHelper dropboxAuthHelper = new DropboxAuthHelper(context);
            dropboxAuthHelper.clearSavedToken();
            return "null"; // an unlinked session is reported as "null"
        } catch (DropboxException e) {
            AnalyticsTracker.trackException(context, "DropboxSync9", e, false);
            e.printStackTrace();
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "DropboxSync10", e, false);
            e.printStackTrace();
        }
        return "";
    }

    // Returns {revision list or null, "" or "null" when the session is unlinked}.
    public static Object[] listRevisions(Context context, DropboxAPI<AndroidAuthSession> mDBApi) {
        // Returns null instead of an array when there is no client, so callers must check for null
        // before indexing.
        if (mDBApi == null) {
            return null;
        }
        List<DropboxAPI.Entry> dropboxEntries = null;
        String s = "";
        try {
            // Asks for up to 1000 stored revisions of the backup file.
            dropboxEntries = mDBApi.revisions(
                    "/dropbox.pc", 1000);
            for (DropboxAPI.Entry entry : dropboxEntries) {
                Log.e("entry", entry.rev + "  " + entry.fileName() + "  " + entry.modified + "   " + entry.path);
            }
        } catch (DropboxUnlinkedException e1) {
            AnalyticsTracker.trackException(context, "getDropboxFiles1", e1, true);
            e1.printStackTrace();
            DropboxAuthHelper dropboxAuthHelper = new DropboxAuthHelper(context);
            dropboxAuthHelper.clearSavedToken();
            s = "null";
        } catch (DropboxException e) {
            AnalyticsTracker.trackException(context, "getDropboxFiles2", e, true);
            e.printStackTrace();
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "getDropboxFiles3", e, true);
            e.printStackTrace();
        } catch (Error e) {
            AnalyticsTracker.trackException(context, "getDropboxFiles4", e, true);
            e.printStackTrace();
        }
        // Element 0 is the revision list, or null if the request failed. Element 1 is "null" only
        // when the session was unlinked, and "" otherwise.
        return new Object[]{dropboxEntries, s};
    }
}
