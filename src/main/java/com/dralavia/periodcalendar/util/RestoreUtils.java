/*
 * Restores the calendar and pill databases and the app's preferences from a backup stream, and
 * finds the newest backup file on disk. restoreFromFile copies the current PC.db aside, hands the
 * opened file to restoreFromStream, and copies the saved PC.db and a pill database file back when
 * the result is not 0. restoreFromStream accepts two formats. A legacy stream of serialized lists
 * goes to CalendarDao.restoreAll, while a marked stream carries a zip that is unpacked into the
 * "restore" cache directory and loaded through restoreDatabases and the parse helpers. After a
 * successful restore it resets the current uid, preferences, cached periods and generation in
 * AppSettings, and findLatestBackupPath with findNewestBackup only locates a candidate file
 * without restoring it.
 */
package com.dralavia.periodcalendar.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.CalendarDbHelper;
import com.dralavia.periodcalendar.core.PillDatabaseHelper;
import com.dralavia.periodcalendar.model.Note;
import com.dralavia.periodcalendar.model.Period;
import com.dralavia.periodcalendar.model.User;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.pill.Pill;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestoreUtils {
    /**
     * Returns 0 on success, 1 when a marked stream declares a format version above 1, and -1 on
     * any other failure, including every exception caught below. z is passed on as the flag for
     * deleting PC.db and PC_PILL.db before inserting, and restoreFromFile sets it only when it
     * managed to copy PC.db aside. The stream is closed here on the normal paths, and the
     * "restore" cache directory is cleared in the finally block whatever happens.
     */
    public final int restoreFromStream(Context context, CalendarDao calendarDao, InputStream inputStream, boolean z) {
        // Holding the shared backup lock keeps this restore from running while other code
        // synchronized on the same lock is working.
        synchronized (BackupLock.getLock()) {
            // The generation from before the restore is kept so it can be written back when the
            // backup supplies none.
            int generation = AppSettings.getGeneration(context);
            try {
                int i;
                int savedGeneration = 0;
                boolean z2;
                ObjectInputStream objectInputStream = new BackupObjectInputStream(inputStream);
                // The first int tells the two formats apart: -1 marks a zipped backup, while any
                // other value means a legacy backup whose first int is itself the user id later
                // passed to AppSettings.setUid.
                int readInt = objectInputStream.readInt();
                i = readInt;
                if (readInt != -1) {
                    // legacy backup: serialized period, user and note lists
                    ArrayList arrayList6 = (ArrayList) objectInputStream.readObject();
                    // The legacy lists must arrive in the order periods, users, notes, because
                    // each readObject result is cast to that element type. Each list is copied
                    // into its Compat type and then cleared.
                    ArrayList<PeriodCompat> arrayList5 = new ArrayList<>();
                    Iterator it = arrayList6.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Period period = (Period) it.next();
                        arrayList5.add(new PeriodCompat(period.getMenses_start(), period.getMenses_length(), period.getPeriod_length(), period.getUid(), period.isPregnancy()));
                    }
                    arrayList6.clear();
                    ArrayList arrayList = (ArrayList) objectInputStream.readObject();
                    ArrayList<UserCompat> arrayList2 = new ArrayList<>();
                    Iterator it2 = arrayList.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        User user = (User) it2.next();
                        arrayList2.add(new UserCompat(user.getUid(), user.getUsername(), user.getPassword(), user.getEmail(), user.getQuestion(), user.getAnswer(), user.getSetting()));
                    }
                    arrayList.clear();
                    ArrayList arrayList3 = (ArrayList) objectInputStream.readObject();
                    ArrayList<NoteCompat> arrayList4 = new ArrayList<>();
                    Iterator it3 = arrayList3.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        Note note = (Note) it3.next();
                        arrayList4.add(new NoteCompat(note.getUid(), note.getDate(), note.isIntimate(), note.getNote(), note.getPill(), note.getTemperature(), note.getWeight(), note.getSymptoms(), note.getMoods()));
                    }
                    arrayList3.clear();
                    objectInputStream.close();
                    inputStream.close();
                    // z2 holds the success of restoreAll, and savedGeneration stays 0 on this path
                    // so the pre-restore generation is kept.
                    z2 = CalendarDao.restoreAll(context, arrayList5, arrayList2, arrayList4, z);
                    // Runs whether or not restoreAll succeeded.
                    BackupUtils2.copyLatestAutoBackup(context);
                } else {
                    // zipped backup: format version, user id, then the zip data
                    if (objectInputStream.readInt() > 1) {
                        objectInputStream.close();
                        inputStream.close();
                        return 1;
                    }
                    // In this format the user id comes second, after the version.
                    i = objectInputStream.readInt();
                    // Clearing first keeps files left from an earlier restore out of the filtered
                    // lists built below.
                    BackupUtils2.clearCacheDir(context, "restore");
                    String namedCacheDir = BackupUtils2.getNamedCacheDir(context, "restore");
                    File file = new File(namedCacheDir + "/temp.zip");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Everything in the stream after the three ints is the zip itself, copied out
                    // in 8192-byte chunks until read returns -1.
                    byte[] bArr = new byte[8192];
                    while (true) {
                        int read = objectInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    objectInputStream.close();
                    inputStream.close();
                    // A failed unzip returns -1, and the finally block still clears the cache
                    // directory.
                    if (!BackupUtils2.unzipBackup(context, "restore")) {
                        return -1;
                    }
                    file = new File(namedCacheDir);
                    // Each filter picks one kind of extracted file. Only the period, user, note
                    // and pill lists reach restoreDatabases, the generation files set
                    // savedGeneration, and the info files are just logged.
                    File[] listFiles = file.listFiles(new UserFileFilter(this));
                    File[] listFiles2 = file.listFiles(new PeriodFileFilter(this));
                    File[] listFiles3 = file.listFiles(new NoteFileFilter(this));
                    File[] listFiles4 = file.listFiles(new PillFileFilter(this));
                    File[] listFiles5 = file.listFiles(new GenerationFileFilter(this));
                    File[] listFiles6 = file.listFiles(new InfoFileFilter(this));
                    // Info file contents go to the error log under the tag backupFileInfo and play
                    // no part in the restore.
                    if (listFiles6 != null && listFiles6.length > 0) {
                        for (File file2 : listFiles6) {
                            String readFileToString = BackupUtils2.readFileToString(file2);
                            if (readFileToString != null) {
                                Log.e("backupFileInfo", readFileToString);
                            }
                        }
                    }
                    boolean restoreDatabases = restoreDatabases(context, listFiles2, listFiles, listFiles3, listFiles4, z);
                    if (restoreDatabases) {
                        // With several generation files, the last non-empty one in the listing
                        // wins, e.g. contents "5" then "8" give savedGeneration 8, and an empty
                        // file leaves the value unchanged. copyLatestAutoBackup runs only when
                        // there are no generation files.
                        if (listFiles5.length > 0) {
                            for (File file3 : listFiles5) {
                                String readFileToString2 = BackupUtils2.readFileToString(file3);
                                if (!(readFileToString2 == null || readFileToString2.equals(""))) {
                                    savedGeneration = Integer.parseInt(readFileToString2);
                                }
                            }
                        } else {
                            BackupUtils2.copyLatestAutoBackup(context);
                        }
                    }
                    z2 = restoreDatabases;
                    BackupUtils2.clearCacheDir(context, "restore");
                }
                if (z2) {
                    // These steps run only on success. The uid read from the stream becomes
                    // current, and that user's stored setting string replaces all preferences
                    // through restorePreferences.
                    AppSettings.setUid(context, i);
                    User loadUser = CalendarDao.loadUser(context, i);
                    // With no matching user, the preferences are left as they were.
                    if (loadUser != null) {
                        restorePreferences(context, loadUser.getSetting());
                    }
                    // The cached periods are reloaded for the current uid so that
                    // AppSettings.periods matches the restored table, with the selection built as
                    // e.g. "uid=3".
                    AppSettings.periods = calendarDao.loadPeriods(context, "uid=" + AppSettings.getCurrentUid(context), "", true);
                    // A savedGeneration of 0 means no usable generation file, so the value read
                    // before the restore is written back. For example, 7 before and a file holding
                    // 12 gives 12.
                    if (savedGeneration == 0) {
                        AppSettings.setGeneration(context, generation);
                    } else {
                        AppSettings.setGeneration(context, savedGeneration);
                    }
                    // After a successful restore the data is marked as needing no sync and as
                    // unchanged.
                    AppSettings.setSyncNeeded(context, false);
                    AppSettings.markDataChanged(context, false);
                }
                if (z2) {
                    return 0;
                }
                return -1;
            } catch (FileNotFoundException e) {
                AnalyticsTracker.trackException(context, "RestoreUtils2", e, false);
                e.printStackTrace();
            } catch (StreamCorruptedException e2) {
                AnalyticsTracker.trackException(context, "RestoreUtils3", e2, false);
                e2.printStackTrace();
            } catch (IOException e3) {
                AnalyticsTracker.trackException(context, "RestoreUtils4", e3, false);
                e3.printStackTrace();
            } catch (ClassNotFoundException e4) {
                AnalyticsTracker.trackException(context, "RestoreUtils5", e4, false);
                e4.printStackTrace();
            } finally {
                BackupUtils2.clearCacheDir(context, "restore");
            }
        }
        return -1;
    }

    /**
     * Returns -1 for a null path or a file that cannot be opened, otherwise the result of
     * restoreFromStream. It first tries to copy PC.db into the backup database directory, falling
     * back to external storage when that is mounted. The boolean from the copy decides whether
     * restoreFromStream may delete the databases, so deletion happens only when a copy exists to
     * put back.
     */
    public final int restoreFromFile(Context context, CalendarDao calendarDao, String str) {
        int i = -1;
        if (str != null) {
            FileInputStream fileInputStream = null;
            int result;
            try {
                String str3 = BackupUtils2.getBackupDbDir(context) + "/PC.db";
                File databasePath = context.getDatabasePath("PC.db");
                boolean z = BackupUtils2.copyDatabaseIfValid(databasePath, str3);
                if (!z && Environment.getExternalStorageState().equals("mounted")) {
                    str3 = BackupUtils2.getExternalBackupDbDir() + "/PC.db";
                    z = BackupUtils2.copyDatabaseIfValid(databasePath, str3);
                }
                // The pill database path is looked up before the restore so that its file can be
                // copied over PC_PILL.db if the restore fails. An empty path skips that copy.
                String str2 = BackupUtils.getPillDbPath(context);
                fileInputStream = new FileInputStream(str);
                // restoreFromStream closes the stream on its normal paths, and the finally block
                // below closes it again.
                result = restoreFromStream(context, calendarDao, fileInputStream, z);
                File file = new File(str3);
                // the restore did not succeed: put the saved databases back
                if (z && result != 0) {
                    BackupUtils2.copyDatabaseIfValid(file, databasePath.getAbsolutePath());
                }
                if (result != 0 && !str2.equals("")) {
                    BackupUtils2.copyFile(str2, context.getDatabasePath("PC_PILL.db").getAbsolutePath());
                }
                // The parent directory of the saved PC.db is emptied afterwards, on success and
                // failure alike.
                if (file.exists()) {
                    BackupUtils2.clearDirectory(file.getParentFile());
                }
            } catch (FileNotFoundException e) {
                // A path that cannot be opened returns -1 before restoreFromStream runs.
                AnalyticsTracker.trackException(context, "RestoreUtils6", e, false);
                e.printStackTrace();
                return i;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            i = result;
        }
        return i;
    }

    /**
     * Builds one PeriodCompat per array element: "period" fills the menses length and "cycle" the
     * period length. Missing keys become 0 or false through the opt getters. An element that is
     * not an object is skipped with a stack trace, so the list can be shorter than the array, and
     * an empty array gives an empty list.
     */
    private static ArrayList<PeriodCompat> parsePeriods(JSONArray jSONArray) {
        ArrayList<PeriodCompat> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                PeriodCompat periodCompat = new PeriodCompat();
                periodCompat.setMenses_start(jSONObject.optLong("start"));
                periodCompat.setMenses_length(jSONObject.optInt("period"));
                periodCompat.setPeriod_length(jSONObject.optInt("cycle"));
                periodCompat.setPregnancy(jSONObject.optBoolean("pregnancy"));
                periodCompat.setUid(jSONObject.optInt("uid"));
                periodCompat.setPregnancyDate(jSONObject.optInt("pregnancy_date"));
                arrayList.add(periodCompat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Builds one NoteCompat per element. Missing string keys read as empty strings, missing ints
     * as 0 and missing optDouble fields as NaN, and pill_new defaults to an empty string
     * explicitly.
     */
    private static ArrayList<NoteCompat> parseNotes(JSONArray jSONArray) {
        ArrayList<NoteCompat> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                NoteCompat noteCompat = new NoteCompat();
                noteCompat.setDate(jSONObject.optLong("date"));
                noteCompat.setIntimate(jSONObject.optBoolean("intimate"));
                String str = jSONObject.optString("mood");
                // Unlike the other keys, condom is read strictly, so a missing or non-boolean
                // value throws and the whole note is skipped. When true, the flag is kept by
                // prefixing the mood string with "#", e.g. mood "2,4" becomes "#2,4".
                if (jSONObject.getBoolean("condom")) {
                    str = "#" + str;
                }
                noteCompat.setMoods(str);
                noteCompat.setNote(jSONObject.optString("note"));
                noteCompat.setPill(jSONObject.optString("pill"));
                noteCompat.setSymptoms(jSONObject.optString("symptom"));
                noteCompat.setTemperature(jSONObject.optDouble("temperature"));
                noteCompat.setUid(jSONObject.optInt("uid"));
                noteCompat.setWeight(jSONObject.optDouble("weight"));
                noteCompat.setHeight(jSONObject.optDouble("height"));
                noteCompat.setOvulationTest(jSONObject.optInt("ovulation_test"));
                noteCompat.setPillJson(jSONObject.optString("pill_new", ""));
                arrayList.add(noteCompat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Builds one UserCompat per element. The JSON key "name" fills the username, missing keys give
     * empty strings or uid 0, and non-object elements are skipped.
     */
    private static ArrayList<UserCompat> parseUsers(JSONArray jSONArray) {
        ArrayList<UserCompat> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                UserCompat userCompat = new UserCompat();
                userCompat.setAnswer(jSONObject.optString("answer"));
                userCompat.setEmail(jSONObject.optString("email"));
                userCompat.setPassword(jSONObject.optString("password"));
                userCompat.setQuestion(jSONObject.optString("question"));
                userCompat.setSetting(jSONObject.optString("setting"));
                userCompat.setUid(jSONObject.optInt("uid"));
                userCompat.setUsername(jSONObject.optString("name"));
                arrayList.add(userCompat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Builds one Pill per element with explicit defaults of 0 or an empty string. _id is read as
     * well, so inserted pills keep the row ids stored in the backup.
     */
    private static ArrayList<Pill> parsePills(JSONArray jSONArray) {
        ArrayList<Pill> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Pill pill = new Pill();
                pill.setRowId(jSONObject.optLong("_id", 0L));
                pill.setUserId(jSONObject.optLong("uid", 0L));
                pill.setName(jSONObject.optString("name", ""));
                pill.setClassify(jSONObject.optInt("classify", 0));
                pill.setDate(jSONObject.optLong("date", 0L));
                pill.setMemo(jSONObject.optString("memo", ""));
                pill.setPillExtensionJson(jSONObject.optString("pill_extension_json", ""));
                pill.setNotificationSwitch(jSONObject.optInt("notification_switch", 0));
                pill.setStartDate(jSONObject.optLong("start_date", 0L));
                pill.setEndDate(jSONObject.optLong("end_date", 0L));
                pill.setPillType(jSONObject.optInt("pill_type", 0));
                pill.setPillTypeJson(jSONObject.optString("pill_type_json", ""));
                arrayList.add(pill);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Replaces all preferences with the entries encoded in str, a JSON object whose arrays hold
     * objects with "key" and "value", e.g. {"3":[{"key":"a","value":true}]} stores boolean a=true.
     * The existing preferences are cleared and committed first, so a null or empty str leaves them
     * empty. A JSONException stops before the second commit, so no parsed entry is saved and the
     * preferences stay cleared.
     */
    public static void restorePreferences(Context context, String str) {
        SharedPreferences.Editor edit = AppSettings.getPreferences(context).edit();
        edit.clear();
        edit.commit();
        if (str != null && !str.equals("")) {
            // A fresh editor is taken because the first one has already been committed.
            edit = AppSettings.getPreferences(context).edit();
            try {
                JSONObject jSONObject = new JSONObject(str);
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject2;
                // "1".."5" hold int, string, boolean, long and float entries
                if (jSONObject.has("1")) {
                    jSONArray = jSONObject.getJSONArray("1");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        jSONObject2 = jSONArray.getJSONObject(i);
                        edit.putInt(jSONObject2.getString("key"), jSONObject2.getInt("value"));
                    }
                }
                if (jSONObject.has("2")) {
                    jSONArray = jSONObject.getJSONArray("2");
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        jSONObject2 = jSONArray.getJSONObject(i2);
                        edit.putString(jSONObject2.getString("key"), jSONObject2.getString("value"));
                    }
                }
                if (jSONObject.has("3")) {
                    jSONArray = jSONObject.getJSONArray("3");
                    for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                        jSONObject2 = jSONArray.getJSONObject(i3);
                        edit.putBoolean(jSONObject2.getString("key"), jSONObject2.getBoolean("value"));
                    }
                }
                if (jSONObject.has("4")) {
                    jSONArray = jSONObject.getJSONArray("4");
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        jSONObject2 = jSONArray.getJSONObject(i4);
                        edit.putLong(jSONObject2.getString("key"), jSONObject2.getLong("value"));
                    }
                }
                if (jSONObject.has("5")) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("5");
                    for (int i5 = 0; i5 < jSONArray2.length(); i5++) {
                        jSONObject2 = jSONArray2.getJSONObject(i5);
                        // Float values are stored in JSON as numbers and narrowed from double
                        // here, which can lose precision.
                        edit.putFloat(jSONObject2.getString("key"), (float) jSONObject2.getDouble("value"));
                    }
                }
                edit.commit();
            } catch (JSONException e) {
                AnalyticsTracker.trackException(context, "RestoreUtils10", e, false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the extracted JSON files into PC.db and then PC_PILL.db, each in its own transaction.
     * fileArr holds period files, fileArr2 user files, fileArr3 note files and fileArr4 pill
     * files, and a null array inserts nothing for its table. With z true each database file is
     * deleted before its helper opens it again. Otherwise, or if the delete reports failure, the
     * tables are emptied inside the transaction instead. Returns false if any step for PC.db
     * throws, and then nothing in PC.db is committed.
     */
    private static boolean restoreDatabases(Context context, File[] fileArr, File[] fileArr2, File[] fileArr3, File[] fileArr4, boolean z) {
        CalendarDbHelper calendarDbHelper = null;
        SQLiteDatabase writableDatabase = null;
        try {
            boolean deleted;
            if (z) {
                deleted = context.deleteDatabase("PC.db");
            } else {
                deleted = false;
            }
            calendarDbHelper = new CalendarDbHelper(context);
            writableDatabase = calendarDbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            // Deletes and inserts share one transaction, so a failure partway through rolls the
            // tables back to their old rows.
            if (!deleted) {
                writableDatabase.delete("period", null, null);
            }
            if (fileArr != null) {
                for (File file : fileArr) {
                    // Each file is read, passed through xorDecode and parsed as a JSON array. A
                    // read or parse failure throws into the catch below and fails the whole
                    // calendar restore.
                    ArrayList<PeriodCompat> parsePeriods = parsePeriods(new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file))));
                    for (PeriodCompat periodCompat : parsePeriods) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("menses_start", Long.valueOf(periodCompat.getMenses_start()));
                        contentValues.put("menses_length", Integer.valueOf(periodCompat.getMensesLengthOrZero(true)));
                        contentValues.put("period_length", Integer.valueOf(periodCompat.getPeriod_length()));
                        contentValues.put("uid", Integer.valueOf(periodCompat.getUid()));
                        contentValues.put("pregnancy", Integer.valueOf(periodCompat.isPregnancy() ? 1 : 0));
                        // The pregnancy date has no column of its own and is stored in temp1.
                        contentValues.put("temp1", Integer.valueOf(periodCompat.getPregnancyDate()));
                        writableDatabase.insert("period", null, contentValues);
                        contentValues.clear();
                    }
                    parsePeriods.clear();
                }
            }
            if (!deleted) {
                writableDatabase.delete("user", null, null);
            }
            if (fileArr2 != null) {
                for (File file : fileArr2) {
                    ArrayList<UserCompat> parseUsers = parseUsers(new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file))));
                    for (UserCompat userCompat : parseUsers) {
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("uid", Integer.valueOf(userCompat.getUid()));
                        contentValues2.put("answer", userCompat.getAnswer());
                        contentValues2.put("email", userCompat.getEmail());
                        contentValues2.put("password", userCompat.getPassword());
                        contentValues2.put("question", userCompat.getQuestion());
                        contentValues2.put("setting", userCompat.getSetting());
                        contentValues2.put("username", userCompat.getUsername());
                        writableDatabase.insert("user", null, contentValues2);
                        contentValues2.clear();
                    }
                    parseUsers.clear();
                }
            }
            if (!deleted) {
                writableDatabase.delete("note", null, null);
            }
            if (fileArr3 != null) {
                for (File file : fileArr3) {
                    ArrayList<NoteCompat> parseNotes = parseNotes(new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file))));
                    for (NoteCompat noteCompat : parseNotes) {
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("uid", Integer.valueOf(noteCompat.getUid()));
                        contentValues3.put("date", Long.valueOf(noteCompat.getDate()));
                        contentValues3.put("intimate", Integer.valueOf(noteCompat.isIntimate() ? 1 : 0));
                        contentValues3.put("note", noteCompat.getNote());
                        contentValues3.put("pill", noteCompat.getPill());
                        contentValues3.put("temperature", Double.valueOf(noteCompat.getTemperature()));
                        contentValues3.put("weight", Double.valueOf(noteCompat.getWeight()));
                        contentValues3.put("symptoms", noteCompat.getSymptoms());
                        contentValues3.put("moods", noteCompat.getMoods());
                        // Height, ovulation test and the pill JSON set by parseNotes have no
                        // columns of their own here, and temp1 stores the toExtraJson string.
                        contentValues3.put("temp1", noteCompat.toExtraJson());
                        writableDatabase.insert("note", null, contentValues3);
                        contentValues3.clear();
                    }
                    parseNotes.clear();
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "RestoreUtils14", e, false);
            e.printStackTrace();
            // Returning false skips the pill restore. The finally block still ends the open
            // transaction, which rolls it back, and closes the database.
            return false;
        } finally {
            if (writableDatabase != null) {
                // a failed restore leaves its transaction open, which would keep the file locked
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
                writableDatabase.close();
            }
            if (calendarDbHelper != null) {
                calendarDbHelper.close();
            }
        }

        // The pill database is handled only after PC.db has committed, so a pill failure cannot
        // undo the calendar rows.
        PillDatabaseHelper pillDatabaseHelper = null;
        boolean pillDeleted = false;
        SQLiteDatabase writableDatabase2 = null;
        try {
            if (z) {
                pillDeleted = context.deleteDatabase("PC_PILL.db");
            }
            pillDatabaseHelper = new PillDatabaseHelper(context);
            writableDatabase2 = pillDatabaseHelper.getWritableDatabase();
            writableDatabase2.beginTransaction();
            if (!pillDeleted) {
                // pill_record is emptied but nothing is inserted into it, so after a restore
                // without deletion that table ends up empty.
                writableDatabase2.delete("pill", null, null);
                writableDatabase2.delete("pill_record", null, null);
            }
            if (fileArr4 != null) {
                for (File file : fileArr4) {
                    ArrayList<Pill> parsePills = parsePills(new JSONArray(BackupUtils2.xorDecode(BackupUtils2.readFileToString(file))));
                    for (Pill pill : parsePills) {
                        ContentValues contentValues4 = new ContentValues();
                        // _id is inserted explicitly, keeping the backup's row ids. With a
                        // duplicate id, SQLiteDatabase.insert returns -1 for the later row instead
                        // of throwing.
                        contentValues4.put("_id", Long.valueOf(pill.getRowId()));
                        contentValues4.put("uid", Long.valueOf(pill.getUserId()));
                        contentValues4.put("name", pill.getName());
                        contentValues4.put("classify", Integer.valueOf(pill.getClassify()));
                        contentValues4.put("date", Long.valueOf(pill.getDate()));
                        contentValues4.put("memo", pill.getMemo());
                        contentValues4.put("pill_extension_json", pill.getPillExtensionJson());
                        contentValues4.put("notification_switch", Integer.valueOf(pill.getNotificationSwitch()));
                        contentValues4.put("start_date", Long.valueOf(pill.getStartDate()));
                        contentValues4.put("end_date", Long.valueOf(pill.getEndDate()));
                        contentValues4.put("pill_type", Integer.valueOf(pill.getPillType()));
                        contentValues4.put("pill_type_json", pill.getPillTypeJson());
                        writableDatabase2.insert("pill", null, contentValues4);
                        contentValues4.clear();
                    }
                    parsePills.clear();
                }
            }
            writableDatabase2.setTransactionSuccessful();
            writableDatabase2.endTransaction();
        } catch (Exception e) {
            // a failed pill restore fails the whole restore only when the pill database was
            // deleted first, so that restoreFromFile puts the saved one back
            AnalyticsTracker.trackException(context, "RestoreUtils15", e, false);
            e.printStackTrace();
            // When the tables were only emptied, the rollback keeps the old pill rows and true is
            // returned.
            return !pillDeleted;
        } finally {
            if (writableDatabase2 != null && writableDatabase2.isOpen()) {
                // a failed restore leaves its transaction open, which would keep the file locked
                if (writableDatabase2.inTransaction()) {
                    writableDatabase2.endTransaction();
                }
                writableDatabase2.close();
            }
            if (pillDatabaseHelper != null) {
                pillDatabaseHelper.close();
            }
        }
        return true;
    }

    /**
     * Searches three directories in turn: the backup directory, the auto-backup directory and the
     * path returned by readBackupIndex. Returns the absolute path of the best .pc file, or null if
     * none qualifies.
     */
    public final String findLatestBackupPath(Context context) {
        String str = null;
        long j = 0;
        ArrayList arrayList = new ArrayList();
        arrayList.add(BackupUtils2.getBackupDir(context));
        arrayList.add(BackupUtils2.getAutoBackupDir(context));
        arrayList.add(BackupUtils2.readBackupIndex(context));
        int i2 = 0;
        // The best generation and timestamp so far are carried into each next search, so a later
        // directory wins only with a higher generation, or with the same generation and a newer
        // modification time. For example, after a generation 3 file at time 100, a generation 3
        // file at time 90 is ignored, while generation 4 at any time replaces it.
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            BackupEntry findNewestBackup = findNewestBackup(context, (String) arrayList.get(i3), i2, j);
            if (findNewestBackup != null) {
                i2 = findNewestBackup.getVersion();
                j = findNewestBackup.getTimestamp();
                str = findNewestBackup.getFileName();
            }
        }
        return str;
    }

    /**
     * Returns a BackupEntry for the best file in str that beats the passed generation i and time
     * j. Returns null if str does not exist, cannot be listed or holds no such file. i and j are
     * raised as better files are found, so the entry returned is the best in the directory, and
     * any name containing ".pc" anywhere counts, not only names ending with it.
     */
    private BackupEntry findNewestBackup(Context context, String str, int i, long j) {
        BackupEntry backupEntry = null;
        File file = new File(str);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.getName().contains(".pc")) {
                        int fileGeneration = BackupUtils2.getFileGeneration(context, file2.getAbsolutePath());
                        // Because findLatestBackupPath starts from generation 0 and time 0, a file
                        // with a negative generation is never picked.
                        if (fileGeneration > i || (fileGeneration == i && file2.lastModified() > j)) {
                            backupEntry = new BackupEntry(this, file2.getAbsolutePath(), fileGeneration, file2.lastModified());
                            i = fileGeneration;
                            j = file2.lastModified();
                        }
                    }
                }
            }
        }
        return backupEntry;
    }
}
