/*
 * Writes the regular files lying directly in one folder into a single zip with flat entry names,
 * and extracts each file entry of a zip into one folder under its bare file name. Both methods
 * report any exception to AnalyticsTracker and return false instead of throwing, so callers go by
 * the boolean. They share copy, which moves bytes in 8 KB chunks until its input reports end of
 * stream.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a backup's files (flat, no folders) into the zip inside the backup's cache folder, and
 * unpacks one into a folder.
 */
final class ZipHelper {

    static boolean zipDirectory(Context context, String srcDir, String zipPath) {
        File zipFile = new File(zipPath);
        // listFiles gives null when srcDir does not exist or is not a folder, which ends the call
        // with false; an empty folder still produces an empty zip and true.
        File[] files = new File(srcDir).listFiles();
        if (files == null) {
            return false;
        }
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                for (File file : files) {
                    // Subfolders are skipped, and so is the zip itself when zipPath lies inside
                    // srcDir, since it is being written at that moment.
                    if (file.isFile() && !file.getName().equals(zipFile.getName())) {
                        out.putNextEntry(new ZipEntry(file.getName()));
                        InputStream in = new FileInputStream(file);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                        out.closeEntry();
                    }
                }
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "ZipHelper", e, true);
            return false;
        }
    }

    static boolean unzip(Context context, String zipPath, String destDir) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        // Only the last name component of the entry is kept, so an entry stored as
                        // a/b.txt is written as destDir/b.txt, replacing any file already there
                        // with that name.
                        OutputStream out = new FileOutputStream(new File(destDir, new File(entry.getName()).getName()));
                        try {
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, so copy stops there and the loop goes on to the next entry.
                            copy(in, out);
                        } finally {
                            out.close();
                        }
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "ZipHelper", e, true);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
