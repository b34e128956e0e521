/*
 * Makes the app's backup files and checks them by reading them back. saveBackup copies the PC.db
 * database into a backup db directory, trying internal storage first and then external storage. It
 * then writes preferences JSON through CalendarDao.updateSetting and puts generation, info, user,
 * period, note and pill files into a cache directory. It zips that directory and writes the zip
 * after a three-int ObjectOutputStream header into a .pc file. restoreBackup then unpacks that
 * file and compares its record counts with the counts saved. backupToDirectory and autoBackup both
 * call saveBackup while holding BackupLock's lock. They return the file path, or one of the codes
 * "ENOSPC", "EROFS", "ENOENT" or "UNKNOWN".
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.PillStore;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.pill.Pill;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupUtils {
  /**
   * Groups every SharedPreferences entry by value type into arrays under fixed keys: Integer goes
   * to "1", String to "2", Boolean to "3", Long to "4" and Float to "5". Values of any other type
   * fall through every branch and are not stored. The JSON text is passed to
   * calendarDao.updateSetting together with str, the database copy path from saveBackup (possibly
   * ""), and z.
   */
  public static void backupPreferences(Context context, CalendarDao calendarDao, String str,
      boolean z) {
    JSONObject jSONObject = new JSONObject();
    JSONArray jSONArray = new JSONArray();
    JSONArray jSONArray2 = new JSONArray();
    JSONArray jSONArray3 = new JSONArray();
    JSONArray jSONArray4 = new JSONArray();
    JSONArray jSONArray5 = new JSONArray();
    JSONArray jSONArray6 = new JSONArray();
    try {
      jSONObject.put("1", jSONArray);
      jSONObject.put("2", jSONArray2);
      jSONObject.put("3", jSONArray3);
      jSONObject.put("4", jSONArray4);
      jSONObject.put("5", jSONArray5);
      jSONObject.put("6", jSONArray6);
    } catch (JSONException e) {
      AnalyticsTracker.trackException(context, "BackupUtils", e, true);
      e.printStackTrace();
    }
    Map<String, ?> all = AppSettings.getPreferences(context).getAll();
    // Declared outside the try so the catch handler can put the offending value in its report.
    Serializable serializable = null;
    for (String str3 : all.keySet()) {
      try {
        serializable = (Serializable) all.get(str3);
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("key", str3);
        // org.json's put rejects non-finite numbers, so a Float preference holding NaN or infinity
        // throws here and that entry is skipped.
        jSONObject2.put("value", serializable);
        // Only this test uses the cast local; the later tests read the same object from the map
        // again.
        if (serializable instanceof Integer) {
          jSONObject.getJSONArray("1").put(jSONObject2);
        } else if (all.get(str3) instanceof String) {
          jSONObject.getJSONArray("2").put(jSONObject2);
        } else if (all.get(str3) instanceof Boolean) {
          jSONObject.getJSONArray("3").put(jSONObject2);
        } else if (all.get(str3) instanceof Long) {
          jSONObject.getJSONArray("4").put(jSONObject2);
        } else if (all.get(str3) instanceof Float) {
          jSONObject.getJSONArray("5").put(jSONObject2);
        }
      } catch (JSONException e1) {
        if (serializable != null) {
          try {
            AnalyticsTracker.trackException(context, "BackupUtils2_value = " + serializable.toString(), e1, true);
          } catch (Exception e2) {
            e2.printStackTrace();
            AnalyticsTracker.trackException(context, "BackupUtils2_value != null", e2, true);
          }
        } else {
          AnalyticsTracker.trackException(context, "BackupUtils2_value = null", e1, true);
        }
        e1.printStackTrace();
      }
    }
    // Wrapping the text in a StringBuilder yields the same string as jSONObject.toString().
    calendarDao.updateSetting(context, new StringBuilder(String.valueOf(jSONObject.toString())).toString(),
        str, z);
  }

  /**
   * Writes "<app_name>-<timestamp>-<generation>.pc" under str, or "(1)", "(2)", ... variants when
   * the plain name is taken. For example, if X.pc and X(1).pc exist, it writes X(2).pc. The
   * current generation is passed to saveBackup without incrementing it, and the stored generation
   * setting is not changed. The manual "backup" cache directory is used.
   */
  public final String backupToDirectory(Context context, CalendarDao calendarDao, String str) {
    String sb;
    // autoBackup holds the same lock, so the two never run saveBackup at once. Both copy the
    // database to the same getBackupDbDir path.
    synchronized (BackupLock.getLock()) {
      int generation = AppSettings.getGeneration(context);
      String time = DateUtil.formatTimestamp(System.currentTimeMillis());
      StringBuilder sb2 = new StringBuilder(String.valueOf(context.getString(R.string.app_name)));
      sb2.append("-");
      sb2.append(time);
      sb2.append("-");
      sb2.append(generation);
      String substring = sb2.toString();
      File file = new File(new StringBuilder(String.valueOf(str)).append("/").append(substring).append(".pc").toString());
      int i = 1;
      while (true) {
        if (!file.exists()) {
          break;
        }
        file = new File(new StringBuilder(String.valueOf(str)).append("/").append(substring).append("(").append(i).append(")").append(".pc").toString());
        i++;
      }
      sb = saveBackup(context, file, calendarDao, generation, true, false);
      // The result is logged at error level on success and failure alike.
      Log.e("BackupUtils==backup==", sb);
    }
    return sb;
  }

  /**
   * Keeps only the newest auto backup, chosen by highest generation and then by latest
   * modification time. All other ".auto.pc" files are deleted before a new one is written. The
   * generation is advanced only when the save result is not one of the error codes; on one of
   * them, as on an exception, null is returned.
   */
  public final String autoBackup(Context context, CalendarDao calendarDao, boolean z) {
    String str;
    synchronized (BackupLock.getLock()) {
      try {
        int i = AppSettings.getGeneration(context);
        File file2 = new File(BackupUtils2.getBackupDir(context));
        // Scan state: j is the newest lastModified seen at the best generation, i2 is that
        // generation and str2 is that file's path. Because i2 starts at 0, a file whose generation
        // is negative is never picked.
        long j = 0;
        String str2 = null;
        int i2 = 0;
        if (file2.exists()) {
          File[] listFiles = file2.listFiles();
          if (listFiles != null) {
            for (File file3 : listFiles) {
              if (file3.getName().contains(".auto.pc")) {
                int fileGeneration = BackupUtils2.getFileGeneration(context, file3.getAbsolutePath());
                // For example, with files at generations 3 and 5, the generation-5 file wins
                // whatever their times are; between two generation-5 files, the later-modified one
                // wins.
                if (fileGeneration > i2) {
                  j = file3.lastModified();
                  i2 = fileGeneration;
                  str2 = file3.getAbsolutePath();
                } else if (fileGeneration == i2) {
                  if (file3.lastModified() > j) {
                    j = file3.lastModified();
                    str2 = file3.getAbsolutePath();
                  }
                }
              }
            }
          }
        }
        if (str2 != null) {
          File file = new File(str2);
          // If a file on disk has a higher generation than the stored setting,
          // copyLatestAutoBackup runs before that file is deleted; otherwise it is kept.
          if (i < i2) {
            BackupUtils2.copyLatestAutoBackup(context);
            file.delete();
          }
        }
        if (file2.exists()) {
          File[] listFiles2 = file2.listFiles();
          if (listFiles2 != null) {
            for (File file4 : listFiles2) {
              // The contains test matches ".auto.pc" anywhere in the name.
              if (file4.getName().contains(".auto.pc") && !file4.getAbsolutePath().equals(str2)) {
                file4.delete();
              }
            }
          }
        }
        // The file name carries the current generation i, but saveBackup is given i+1 for the
        // .generation entry inside it. With the setting at 4, the file is "...-4.auto.pc", it
        // records 5, and the setting becomes 5 on success.
        String time = DateUtil.formatTimestamp(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder(String.valueOf(context.getString(R.string.app_name)));
        sb.append("-");
        sb.append(time);
        sb.append("-");
        sb.append(i);
        File file = new File(new StringBuilder(String.valueOf(BackupUtils2.getBackupDir(context))).append("/").append(sb.toString()).append(".auto.pc").toString());
        str = saveBackup(context, file, calendarDao, i + 1, z, true);
        if (!(str.equals("ENOSPC") || str.equals("EROFS") || str.equals("UNKNOWN") || str.equals("ENOENT"))) {
          String versionCode = AppSettings.getVersionCode(context);
          long currentTimeMillis = System.currentTimeMillis();
          // An English locale keeps the stored date text the same whatever the device locale is.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
          Date date = new Date();
          date.setTime(currentTimeMillis);
          AppSettings.saveLastGeneration(context, "lastGeneration:VersionCode_" + versionCode + "_Time_" + simpleDateFormat.format(date));
          AppSettings.setGeneration(context, i + 1);
        } else {
          str = null; // a failed save is null, as for an exception
        }
      } catch (Exception e2) {
        AnalyticsTracker.trackException(context, "BackupUtils5", e2, true);
        e2.printStackTrace();
        Log.e("BackupUtils", "autoBackup...Exception");
        str = null;
      }
    }
    return str;
  }

  /**
   * Copies PC_PILL.db into the backup db directory and accepts the copy only when hasPillTable
   * confirms it. Otherwise it retries into the external backup directory when storage is mounted.
   * It returns the accepted copy's path, or "" when neither attempt succeeds.
   */
  public static String getPillDbPath(Context context) {
    boolean z;
    String str = "";
    String str2 = BackupUtils2.getBackupDbDir(context) + "/PC_PILL.db";
    if (BackupUtils2.copyFile(context.getDatabasePath("PC_PILL.db").getAbsolutePath(), str2) && BackupUtils2.hasPillTable(str2)) {
      z = true;
      str = str2;
    } else {
      z = false;
    }
    if (!z && Environment.getExternalStorageState().equals("mounted")) {
      str2 = BackupUtils2.getExternalBackupDbDir() + "/PC_PILL.db";
      if (BackupUtils2.copyFile(context.getDatabasePath("PC_PILL.db").getAbsolutePath(), str2) && BackupUtils2.hasPillTable(str2)) {
        z = true;
        str = str2;
      }
    }
    if (!z) {
      return "";
    }
    return str;
  }

  /**
   * Returns the written file's path, or an error code. If no valid database copy can be made, str
   * becomes "". When z is false it then stops with "UNKNOWN"; when z is true it goes on and passes
   * "" as the path to every loader. z2 chooses the "auto_backup" or "backup" cache directory. The
   * record counts returned by the backup helpers are kept for the read-back check.
   */
  private String saveBackup(Context context, File file, CalendarDao calendarDao, int i, boolean z,
      boolean z2) {
    FileOutputStream fileOutputStream = null;
    ObjectOutputStream objectOutputStream = null;
    FileInputStream fileInputStream = null;
    try {
      String backupDbDir = BackupUtils2.getBackupDbDir(context);
      String str = backupDbDir + "/PC.db";
      File databasePath = context.getDatabasePath("PC.db");
      boolean copyDatabaseIfValid = BackupUtils2.copyDatabaseIfValid(databasePath, str);
      if (!copyDatabaseIfValid && Environment.getExternalStorageState().equals("mounted")) {
        str = BackupUtils2.getExternalBackupDbDir() + "/PC.db";
        copyDatabaseIfValid = BackupUtils2.copyDatabaseIfValid(databasePath, str);
      }
      if (!copyDatabaseIfValid) {
        str = "";
        if (!z) {
          Log.e("BackupUtils", "save...useOriginalDb");
          return "UNKNOWN";
        }
      }
      // Clearing first means the zip holds only this run's files. For example, a leftover "3.note"
      // page from an earlier, larger backup would otherwise be zipped and counted.
      BackupUtils2.clearCacheDir(context, z2 ? "auto_backup" : "backup");
      backupPreferences(context, calendarDao, str, z);
      writeBackupFile(context, String.valueOf(i).getBytes(), 1, ".generation", z2);
      writeBackupFile(context, new StringBuilder(String.valueOf(AppSettings.getVersionCode(context))).append(" _ ").append(AppSettings.getVersionName(context)).toString().getBytes(), 1, ".info", z2);
      int backupUsers = backupUsers(context, calendarDao, str, z, z2);
      int backupPeriods = backupPeriods(context, calendarDao, str, z, z2);
      int backupNotes = backupNotes(context, calendarDao, str, z, z2);
      int backupPills = backupPills(context, z, z2);
      // Every loader has finished reading the copy, so the directory holding it is cleared. With
      // str "", new File("") does not exist and nothing is cleared.
      File file2 = new File(str);
      if (file2.exists()) {
        BackupUtils2.clearDirectory(file2.getParentFile());
      }
      backupDbDir = BackupUtils2.getNamedCacheDir(context, z2 ? "auto_backup" : "backup");
      String zipPath = backupDbDir + "/temp.zip";
      if (!ZipHelper.zipDirectory(context, backupDbDir, zipPath)) {
        zipPath = "";
      }
      // A failed zip gives "UNKNOWN" before the target file is opened.
      if (zipPath.equals("")) {
        Log.e("BackupUtils", "save...temp_zip");
        return "UNKNOWN";
      }
      if (!file.exists()) {
        file.createNewFile();
      }
      // Opening the stream truncates any existing content at this path.
      fileOutputStream = new FileOutputStream(file);
      objectOutputStream = new ObjectOutputStream(fileOutputStream);
      // header: marker, format version, current user id
      objectOutputStream.writeInt(-1);
      objectOutputStream.writeInt(1);
      objectOutputStream.writeInt(AppSettings.getCurrentUid(context));
      fileInputStream = new FileInputStream(new File(zipPath));
      // The zip is appended after the header in 8 KB chunks.
      byte[] bArr = new byte[8192];
      while (true) {
        int read = fileInputStream.read(bArr);
        if (read == -1) {
          break;
        }
        objectOutputStream.write(bArr, 0, read);
      }
      objectOutputStream.flush();
      fileOutputStream.flush();
      // The file is kept only if reading it back gives the same four counts; otherwise it is
      // deleted.
      if (restoreBackup(context, file.getAbsolutePath(), backupUsers, backupPeriods, backupNotes, backupPills, z2)) {
        return file.getAbsolutePath();
      }
      if (file.exists()) {
        file.delete();
      }
      return "UNKNOWN";
    } catch (IOException e) {
      String message = String.valueOf(e.getMessage());
      AnalyticsTracker.trackException(context, "BackupUtils7", e, true);
      if (file.exists()) {
        file.delete();
        Log.e("BackupUtils", "save...file.delete");
      }
      e.printStackTrace();
      if (message.contains("EROFS") || message.contains("Read-only")
          || message.contains("EACCES") || message.contains("Permission denied")) {
        return "EROFS";
      }
      if (message.contains("ENOSPC") || message.contains("No space left")) {
        return "ENOSPC";
      }
      if (message.contains("ENOENT") || message.contains("No such file or directory")) {
        return "ENOENT";
      }
      return "UNKNOWN";
    } finally {
      try {
        if (fileInputStream != null) {
          fileInputStream.close();
        }
        if (objectOutputStream != null) {
          objectOutputStream.close();
        }
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
        BackupUtils2.clearCacheDir(context, z2 ? "auto_backup" : "backup");
      } catch (IOException e) {
        AnalyticsTracker.trackException(context, "BackupUtils8", e, true);
        e.printStackTrace();
      }
    }
  }

  /**
   * All periods go into a single scrambled "1.period" file. The count returned is later compared
   * against the file's contents.
   */
  private static int backupPeriods(Context context, CalendarDao calendarDao, String str, boolean z,
      boolean z2) throws IOException {
    JSONArray jSONArray = new JSONArray();
    ArrayList loadPeriods = calendarDao.loadPeriods(context, null, str, z);
    Iterator it = loadPeriods.iterator();
    while (it.hasNext()) {
      jSONArray.put(((PeriodCompat) it.next()).toJson());
    }
    writeBackupFile(context, applyXorKey(jSONArray.toString()).getBytes(), 1, ".period", z2);
    return loadPeriods.size();
  }

  private static int backupUsers(Context context, CalendarDao calendarDao, String str, boolean z,
      boolean z2) throws IOException {
    JSONArray jSONArray = new JSONArray();
    ArrayList loadUsers = calendarDao.loadUsers(context, str, z);
    Iterator it = loadUsers.iterator();
    while (it.hasNext()) {
      jSONArray.put(((UserCompat) it.next()).toJson());
    }
    writeBackupFile(context, applyXorKey(jSONArray.toString()).getBytes(), 1, ".user", z2);
    return loadUsers.size();
  }

  /**
   * Notes are loaded in pages with OFFSET 0, 300, 600, ... for countNotes/300+1 iterations. With
   * 650 notes, that writes 1.note, 2.note and 3.note holding 300, 300 and 50 entries. With exactly
   * 600, the third page is empty and no file is written; i2 grows only for non-empty pages, so
   * file numbers stay contiguous.
   */
  private static int backupNotes(Context context, CalendarDao calendarDao, String str, boolean z,
      boolean z2) throws IOException {
    int i = 0;
    long countNotes = CalendarDao.countNotes(context);
    int i2 = 0;
    // notes are written in pages of 300, one numbered file per page
    for (int i3 = 0; i3 < (countNotes / 300) + 1; i3++) {
      JSONArray jSONArray = new JSONArray();
      ArrayList loadNotes = calendarDao.loadNotes(context, null, "LIMIT 300 OFFSET " + (i3 * 300), str, z);
      // The total of rows actually loaded is returned, not countNotes, so the check compares
      // against what was written.
      i += loadNotes.size();
      if (loadNotes != null && loadNotes.size() > 0) {
        Iterator it = loadNotes.iterator();
        while (it.hasNext()) {
          jSONArray.put(((NoteCompat) it.next()).toJson());
        }
        byte[] bytes = applyXorKey(jSONArray.toString()).getBytes();
        i2++;
        writeBackupFile(context, bytes, i2, ".note", z2);
      }
    }
    return i;
  }

  /**
   * Pills come from PillStore rather than calendarDao and do not use the database copy path.
   */
  private static int backupPills(Context context, boolean z, boolean z2) throws IOException {
    JSONArray jSONArray = new JSONArray();
    ArrayList loadPills = PillStore.loadPills(context, z);
    Iterator it = loadPills.iterator();
    while (it.hasNext()) {
      jSONArray.put(((Pill) it.next()).toJson());
    }
    writeBackupFile(context, applyXorKey(jSONArray.toString()).getBytes(), 1, ".pill", z2);
    return loadPills.size();
  }

  /**
   * Writes bArr to "<i><str>" in the chosen cache directory, for example i=2 and ".note" gives
   * "2.note". On failure it rethrows an IOException that keeps the original message and adds the
   * suffix and path.
   */
  private static void writeBackupFile(Context context, byte[] bArr, int i, String str,
      boolean z) throws IOException {
    String str2 = BackupUtils2.getNamedCacheDir(context, z ? "auto_backup" : "backup") + "/" + i + str;
    File file = new File(str2);
    FileOutputStream fileOutputStream = null;
    try {
      if (!file.exists()) {
        file.createNewFile();
      }
      fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(bArr);
      fileOutputStream.flush();
    } catch (IOException e) {
      AnalyticsTracker.trackException(context, "BackupUtils9", e, true);
      e.printStackTrace();
      throw new IOException("BackupUtils save " + str + " IOException:" + e.getMessage() + "\n" + str2);
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          AnalyticsTracker.trackException(context, "BackupUtils10", e, true);
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * XORs chars at even indices 0, 2, ..., 2*(n/2-1) with the key chars in turn, wrapping every
   * six. Odd indices are left as they are, and so is a final even index when the length is odd.
   * For a 5-char string, indices 0 and 2 change and index 4 does not. Applying the same operation
   * again restores the text.
   */
  private static String applyXorKey(String str) {
    char[] toCharArray = str.toCharArray();
    int length = toCharArray.length / 2;
    char[] cArr = new char[]{'X', 'X', 'X', 'X', 'X', 'X'};
    for (int i = 0; i < length; i++) {
      toCharArray[i * 2] = (char) (toCharArray[i * 2] ^ cArr[i % 6]);
    }
    return new String(toCharArray);
  }

  /**
   * Reads the .pc file at str back and checks it. The payload after the three header ints is
   * copied into temp.zip and unzipped into the cache directory. For each of the user, period, note
   * and pill filters, it sums the JSON array lengths of all matching files and compares the sum
   * with the count from saveBackup. A null listing also counts as a mismatch. It returns false if
   * unzipping fails.
   */
  private boolean restoreBackup(Context context, String str, int i, int i2, int i3, int i4,
      boolean z) {
    boolean z1 = true;
    ArrayList<String> arrayList = new ArrayList<>();
    arrayList.add(str);
    FileInputStream fileInputStream = null;
    ObjectInputStream objectInputStream = null;
    FileOutputStream fileOutputStream = null;
    try {
      // saveBackup's freshly written files are still in this directory. Clearing it means only
      // files unpacked from the .pc file are counted.
      BackupUtils2.clearCacheDir(context, z ? "auto_backup" : "backup");
      fileInputStream = new FileInputStream(str);
      objectInputStream = new ObjectInputStream(fileInputStream);
      // skip the header written by saveBackup
      objectInputStream.readInt();
      objectInputStream.readInt();
      objectInputStream.readInt();
      String cacheDir = BackupUtils2.getNamedCacheDir(context, z ? "auto_backup" : "backup");
      String str2 = cacheDir + "/temp.zip";
      File file = new File(str2);
      if (!file.exists()) {
        file.createNewFile();
      }
      fileOutputStream = new FileOutputStream(file);
      byte[] bArr = new byte[8192];
      while (true) {
        int read = objectInputStream.read(bArr);
        if (read == -1) {
          fileOutputStream.flush();
          fileOutputStream.close();
          objectInputStream.close();
          fileInputStream.close();
          break;
        }
        fileOutputStream.write(bArr, 0, read);
      }
      // The streams are already closed, so setting them to null stops the finally block from
      // closing them again.
      fileOutputStream = null;
      objectInputStream = null;
      fileInputStream = null;
      if (!BackupUtils2.unzipBackup(context, z ? "auto_backup" : "backup")) {
        return false;
      }
      File file2 = new File(cacheDir);

      File[] listFiles = file2.listFiles(new UserFileFilter(null));
      int i5 = 0;
      if (listFiles != null) {
        for (File file3 : listFiles) {
          arrayList.add(file3.getAbsolutePath());
          // Notes can span several files, so lengths are summed; for example, 300+300+50 gives
          // 650, which is compared with i3.
          i5 += new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file3))).length();
        }
        if (i5 != i) {
          z1 = false;
        }
      } else {
        z1 = false;
      }

      File[] listFiles2 = file2.listFiles(new PeriodFileFilter(null));
      int i6 = 0;
      if (listFiles2 != null) {
        for (File file3 : listFiles2) {
          arrayList.add(file3.getAbsolutePath());
          i6 += new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file3))).length();
        }
        if (i6 != i2) {
          z1 = false;
        }
      } else {
        z1 = false;
      }

      File[] listFiles3 = file2.listFiles(new NoteFileFilter(null));
      int i7 = 0;
      if (listFiles3 != null) {
        for (File file3 : listFiles3) {
          arrayList.add(file3.getAbsolutePath());
          i7 += new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file3))).length();
        }
        if (i7 != i3) {
          z1 = false;
        }
      } else {
        z1 = false;
      }

      File[] listFiles4 = file2.listFiles(new PillFileFilter(null));
      int i8 = 0;
      if (listFiles4 != null) {
        for (File file3 : listFiles4) {
          arrayList.add(file3.getAbsolutePath());
          i8 += new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file3))).length();
        }
        if (i8 != i4) {
          z1 = false;
        }
      } else {
        z1 = false;
      }

      // A report is sent only on a mismatch. It lists the .pc path and every examined file,
      // followed by both sets of counts.
      if (!z1) {
        CrashReporter.sendTextReport(context, buildCountReport(arrayList, i, i2, i3, i4, i5, i6, i7, i8));
      }
      return z1;
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      return z1;
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.flush();
          fileOutputStream.close();
        }
        if (objectInputStream != null) {
          objectInputStream.close();
        }
        if (fileInputStream != null) {
          fileInputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds the report text: each path on its own line, then a "file count:" line with the four
   * counts read back, then a "db count:" line with the four counts saved.
   */
  private static String buildCountReport(ArrayList<String> list, int i, int i2, int i3, int i4, int i5,
      int i6, int i7, int i8) {
    StringBuffer stringBuffer = new StringBuffer();
    for (int i9 = 0; i9 < list.size(); i9++) {
      stringBuffer.append(list.get(i9));
      stringBuffer.append("\n");
    }
    return stringBuffer.append("file count: user ").append(i5).append(" period ").append(i6).append(" note ").append(i7)
        .append(" pill ").append(i8).append("\ndb count:user ").append(i).append(" period ").append(i2)
        .append("  note ").append(i3).append("  pill ").append(i4).toString();
  }
}
