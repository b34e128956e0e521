/*
 * Builds a Drive API client for a chosen account and copies a downloaded stream into a file in the
 * cloud backup directory. createDriveService binds the email to the credential before building, so
 * requests go out as that account against a root URL from server-config preferences.
 * downloadToFile takes over the input stream it is handed: it closes both streams whatever happens
 * and reports failure by returning an empty string instead of throwing.
 */
package com.dralavia.periodcalendar.googledrive;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DriveHelper {

    public static Drive createDriveService(GoogleAccountCredential credential, String email) {
        // Must happen before build so the credential carried by the client acts as this account.
        credential.setSelectedAccountName(email);
        // The Drive server is the replacement on this machine (README, Stand-ins), named by a setting.
        Context context = credential.getContext();
        // The stored preference wins; the string resource is used only when the key is absent.
        String rootUrl = ServerConfigPrefs.getPrefs(context).getString("drive_root_url", context.getString(R.string.drive_root_url));
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(),new GsonFactory(),credential).setRootUrl(rootUrl).build();
    }

    /**
     * Returns cloudDir + "/" + fileNam, e.g. a name backup.db gives <cloudDir>/backup.db, or "" if
     * copying failed.
     */
    public static String downloadToFile(InputStream inputStream, Context context, String fileNam) {
        String downloadDir = BackupUtils2.getCloudDir(context);
        String destination = downloadDir + "/" + fileNam;
        FileOutputStream fileOutputStream = null;
        try {
            File des = new File(destination);
            // An existing file of the same name is replaced, not appended to.
            if (des.exists()) {
                des.delete();
            }
            des.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            int read = 0;
            // Copies in 1204-byte chunks until read returns -1 at end of stream; only the bytes
            // actually read are written, so a short last chunk adds no padding.
            byte[] buf = new byte[1024 + 180];
            while ((read = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, read);
            }
        } catch (IOException e) {
            AnalyticsTracker.trackException(context, "GoogleDrive_download1", e, true);
            e.printStackTrace();
            // A failed copy can leave a partial file on disk, so callers must test for the empty
            // string, not for the file.
            destination = "";
        }finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }catch (IOException e) {
                AnalyticsTracker.trackException(context, "GoogleDrive_download2", e, true);
                e.printStackTrace();
            }
        }
        return destination;
    }
}
