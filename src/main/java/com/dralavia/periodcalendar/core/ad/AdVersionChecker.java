package com.dralavia.periodcalendar.core.ad;

import android.content.Context;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.crypto.Md5Utils;
import com.dralavia.periodcalendar.service.AutoCheckUpdateConfigService;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;

/**
 * The ad that the server offers (AppSettings.getAdUrl / getAdVersion) against the version this
 * device last fetched into the images folder.
 */
public final class AdVersionChecker {

    /** Below zero: the device's ad is older than the given version; zero: the same. */
    public static int checkVersion(Context context, String remoteVersion) {
        // A missing version reads as the empty string, which is shorter than any offered version
        // and so counts as older.
        String localVersion = ServerConfigPrefs.getPrefs(context).getString("ad_version", "");
        // Length decides first, then the text. So "9" is older than "10" although "9" sorts after
        // "10" as text.
        if (localVersion.length() != remoteVersion.length()) {
            return localVersion.length() - remoteVersion.length();
        }
        return localVersion.compareTo(remoteVersion);
    }

    /** Fetches the offered ad when the device's copy is older, and records its version. */
    public static void refresh(Context context) {
        String remoteVersion = AppSettings.getAdVersion(context);
        String url = AppSettings.getAdUrl(context);
        // The file is named after the MD5 of the URL, so each ad URL gets its own file.
        File file = new File(BackupUtils2.getImagesDir(context), Md5Utils.md5(url));
        if (checkVersion(context, remoteVersion) < 0
                && AutoCheckUpdateConfigService.downloadFile(url, file) != null) {
            // Recorded only after a successful download, so a failed fetch is tried again on the
            // next refresh.
            ServerConfigPrefs.getPrefs(context).edit().putString("ad_version", remoteVersion).commit();
        }
    }
}
