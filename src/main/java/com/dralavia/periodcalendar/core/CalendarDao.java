/*
 * Stores and reads the period, note and user rows of the app's SQLite calendar database, and
 * during a restore also empties the pill tables of a second database. Each method opens its own
 * CalendarDbHelper connection, or a database file at a caller-given path, runs its statements and
 * closes cursor, database and helper in a finally block, so no connection is held between calls.
 * Most row filters add uid equal to AppSettings.getCurrentUid, so results depend on the current
 * user chosen elsewhere. Most failures are printed and, when the context is a BaseActivity, shown
 * through showError, after which the method returns its default result; most successful writes
 * call AppSettings.markDataChanged. The loaders taking dbPath and autoClear read an alternate file
 * and, if that fails, repeat once against the helper's database.
 */
package com.dralavia.periodcalendar.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.format.DateUtils;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Declares no fields, so the synchronized instance methods lock only the DAO object they are
 * called on, and the static methods take no lock at all.
 */
public final class CalendarDao {

	/**
	 * Returns every period row matching where, newest first. A non-empty dbPath opens that file
	 * directly instead of the helper's database, and a null or empty where returns the rows of all
	 * uids. On failure with a non-empty dbPath and autoClear set, the partial list is dropped and
	 * the call repeats once with dbPath "", whose own failures are only reported, so the recursion
	 * stops after one level. dbPath must not be null, because the check inside the catch block
	 * would throw again.
	 */
	public final synchronized ArrayList<PeriodCompat> loadPeriods(Context context, String where, String dbPath,
			boolean autoClear) {
		ArrayList<PeriodCompat> periods = new ArrayList<>();
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {

			if (!dbPath.equals("")) {
				database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} else {
				calendarDbHelper = new CalendarDbHelper(context);
				database = calendarDbHelper.getWritableDatabase();
			}
			
			// Sorting by menses_start desc puts the newest period at index 0 of the returned list.
			cursor = database.query("period", null , where, null, null, null, "menses_start desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Column indexes are looked up by name for each row; pregnancy is stored as 1
					// for true, and temp1 is read back as an int into the last constructor
					// argument, matching the pregnancy date written by insertPeriod.
					PeriodCompat PeriodCompat = new PeriodCompat(cursor.getLong(cursor.getColumnIndex("menses_start")), cursor.getInt(cursor.getColumnIndex("menses_length")),
							cursor.getInt(cursor.getColumnIndex("period_length")), cursor.getInt(cursor.getColumnIndex("uid")),
							cursor.getInt(cursor.getColumnIndex("pregnancy")) == 1 ? true : false, cursor.getInt(cursor.getColumnIndex("temp1")));
					// A pregnancy whose period_length exceeds 290 is set to 280 in the returned
					// object and written back through updatePeriod, which opens its own helper
					// connection on the helper's database even when this read uses dbPath, matches
					// by menses_start and the current uid, and runs while this cursor is still
					// open.
					if (PeriodCompat.isPregnancy() && PeriodCompat.getPeriod_length() > 290) {
						PeriodCompat.setPeriod_length(280);
						updatePeriod(context, PeriodCompat);
						periods.add(PeriodCompat);
					} else {
						periods.add(PeriodCompat);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures on the helper's database are shown to the user; failures on an alternate
			// file stay silent unless autoClear triggers the fallback.
			if (dbPath.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else {
				if (autoClear) {
					periods.clear();
					periods.addAll(loadPeriods(context, where, "", true));
				} 
			}
		} finally {
			// The cursor is closed before the database and the helper last; each is null-checked
			// because any opening step may have failed before it was assigned.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return periods;
	}

	/**
	 * Writes one period row through a fresh helper connection, using the same column layout that
	 * loadPeriods reads and updatePeriod and restoreAll write: the menses length via
	 * getMensesLengthOrZero(true), pregnancy as 1 or 0, and the pregnancy date in temp1.
	 * SQLiteDatabase.insert reports a failed insert as -1 instead of throwing, so both that case
	 * and a caught exception leave rowId at -1 and return false.
	 */
	public static boolean insertPeriod(Context context, PeriodCompat PeriodCompat) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		long rowId = -1;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("menses_start", PeriodCompat.getMenses_start());
			values.put("menses_length", PeriodCompat.getMensesLengthOrZero(true));
			values.put("period_length", PeriodCompat.getPeriod_length());
			values.put("uid", PeriodCompat.getUid());
			values.put("pregnancy", PeriodCompat.isPregnancy() ? 1 : 0);
			values.put("temp1", PeriodCompat.getPregnancyDate());
			rowId = database.insert("period", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		// Only a real insert marks the data as changed; a failure leaves the change flag
		// untouched.
		if (rowId == -1) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}

	/**
	 * Overwrites the row whose menses_start equals the period's own start and whose uid is
	 * AppSettings.getCurrentUid, not the object's uid field. Because the start time is the key, an
	 * object whose menses_start was changed in memory matches no stored row and the method returns
	 * false. Returns true only when at least one row changed.
	 */
	public static boolean updatePeriod(Context context, PeriodCompat PeriodCompat) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		int count = 0;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("menses_start", PeriodCompat.getMenses_start());
			values.put("menses_length", PeriodCompat.getMensesLengthOrZero(true));
			values.put("period_length", PeriodCompat.getPeriod_length());
			values.put("uid", PeriodCompat.getUid());
			values.put("pregnancy", PeriodCompat.isPregnancy() ? 1 : 0);
			values.put("temp1", PeriodCompat.getPregnancyDate());
			// The key values are concatenated as plain numbers, so the match is on the exact
			// millisecond value of menses_start.
			count = database.update("period", values, "menses_start=" + PeriodCompat.getMenses_start() + " and uid=" + AppSettings.getCurrentUid(context), null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (count == 0) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}

	/**
	 * Removes periods starting at exactly date, in milliseconds, for the current uid; a value off
	 * by one millisecond deletes nothing and returns false. Several rows with that start are all
	 * removed and still give a single true.
	 */
	public static boolean deletePeriod(Context context, long date) {

		SQLiteDatabase database = null;
		CalendarDbHelper calendarDbHelper = null;
		int count = 0;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			count = database.delete("period", "menses_start=" + date  + " and uid=" + AppSettings.getCurrentUid(context), null);

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (count == 0) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}

	/**
	 * Builds the statement as raw SQL: where, when neither null nor empty, follows WHERE, results
	 * are ordered newest date first, and limit is appended verbatim after the ORDER BY. The dbPath
	 * and autoClear handling mirrors loadPeriods, including the single fallback to the helper's
	 * database, but this method is not synchronized.
	 */
	public final ArrayList<NoteCompat> loadNotes(Context context, String where, String limit, String dbPath,
			boolean autoClear) {
		ArrayList<NoteCompat> notes = new ArrayList<>();
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {
			if (!dbPath.equals("")) {
				database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} else {
				calendarDbHelper = new CalendarDbHelper(context);
				database = calendarDbHelper.getWritableDatabase();
			}
			String sql = "SELECT * FROM note";
			if (where != null && !where.equals("")) {
				sql += " WHERE " + where;
			}
			sql += " ORDER BY date desc ";
			// limit is pasted directly after "ORDER BY date desc ", so it must be a complete
			// clause such as LIMIT 20, or an empty string for no limit.
			if (!String.valueOf(limit).equals("")) {
				sql += limit;
			}
			cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each row maps to NoteCompat in the argument order the other full-row note
					// readers use as well: uid, date, intimate with 1 meaning true, note, pill,
					// temperature, weight, symptoms, moods and the raw temp1 text.
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")), 
							cursor.getLong(cursor.getColumnIndex("date")), 
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false, 
							cursor.getString(cursor.getColumnIndex("note")), 
							cursor.getString(cursor.getColumnIndex("pill")), 
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")), 
							cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
					notes.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (dbPath.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else {
				if (autoClear) {
					notes.clear();
					notes.addAll(loadNotes(context, where, limit, "", true));
				} 
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return notes;
	}
	/**
	 * Static counterpart of loadNotes that always reads the helper's database in read mode and
	 * passes where as the selection of a normal query, so null returns all notes of all users,
	 * newest first. It has no limit and no fallback path.
	 */
	public static ArrayList<NoteCompat> queryNotes(Context context,String where) {
		ArrayList<NoteCompat> notes = new ArrayList<>();
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {

			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			cursor = database.query("note", null, where, null, null, null, "date desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")),
							cursor.getLong(cursor.getColumnIndex("date")),
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false,
							cursor.getString(cursor.getColumnIndex("note")),
							cursor.getString(cursor.getColumnIndex("pill")),
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")),
							cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
					notes.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return notes;
	}
	/**
	 * Counts every note row across all uids by running a full query and reading the cursor's row
	 * count; returns 0 when the query fails.
	 */
	public static long countNotes(Context context) {
		long count = 0;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			cursor = database.query("note", null,  null, null, null, null, "date desc");
			if (cursor != null) {
				count = cursor.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return count;
	}

	/**
	 * Finds the current uid's note whose local calendar day equals date, which must be in the
	 * YYYY-MM-DD form SQLite's date() produces. With autoClear the method first copies the
	 * database file through BackupUtils2.copyDatabaseIfValid, trying the internal backup directory
	 * and then, if external storage is mounted, the external one, and reads from whichever copy
	 * reported success; if neither did it reads the live database. Returns null when nothing
	 * matches or an error occurs.
	 */
	public static NoteCompat findNoteOnDate(Context context, String date, boolean autoClear) {
		NoteCompat result = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		// specificDate is parsed from the same string and serves as the reference point for
		// choosing among several notes on that day.
		long specificDate = DateUtil.parseDate(date);
		CalendarDbHelper calendarDbHelper = null;
		try {
			if (autoClear) {
				String newDbPath = BackupUtils2.getBackupDbDir(context) + "/PC.db";
				File dbPath = context.getDatabasePath("PC.db");
				boolean success = BackupUtils2.copyDatabaseIfValid(dbPath, newDbPath);
				// The literal "mounted" is the value of Environment.MEDIA_MOUNTED, so the external
				// copy is attempted only when that storage is mounted with read and write access.
				if (!success && Environment.getExternalStorageState().equals("mounted")) {
					newDbPath = BackupUtils2.getExternalBackupDbDir() + "/PC.db";
					success = BackupUtils2.copyDatabaseIfValid(dbPath, newDbPath);
				}
				if (!success) {
					newDbPath = "";
				}

				if (newDbPath.equals("")) {
					calendarDbHelper = new CalendarDbHelper(context);
					database = calendarDbHelper.getReadableDatabase();
				} else {
					// The copy is opened directly, so calendarDbHelper stays null on this path and
					// only the database is closed in finally.
					database = SQLiteDatabase.openOrCreateDatabase(newDbPath, null);
				}
			} else {
				calendarDbHelper = new CalendarDbHelper(context);
				database = calendarDbHelper.getReadableDatabase();
			}
			// The filter divides the stored milliseconds by 1000 for unixepoch and applies the
			// device's local time zone, so a note at 23:30 local time belongs to that local day
			// even when it falls on the next UTC day.
			cursor = database.query("note", null, "'" + date + "' = date(note.date/1000,'unixepoch','localtime') and uid=" + AppSettings.getCurrentUid(context), null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				long minDif = Long.MAX_VALUE;
				while (cursor.moveToNext()) {
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")),
							cursor.getLong(cursor.getColumnIndex("date")),
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false,
							cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
							cursor.getString(cursor.getColumnIndex("temp1")));
					long newDifference = Math.abs(note.getDate() - specificDate);
					// Keeps the note nearest to specificDate. The test is >=, so on a tie the row
					// visited later wins, which with date desc is the older note. Example: notes 2
					// hours and 5 hours from specificDate give differences of 7,200,000 and
					// 18,000,000 ms, and the 2-hour note is returned.
					if (minDif >= newDifference) {
						minDif = newDifference;
						result = note;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return result;
	}

	/**
	 * Returns all notes of the current uid that fall on any of the given local days, newest first,
	 * by joining one date() comparison per entry with or inside parentheses. For dates {"A","B"}
	 * the selection becomes ('A' = date(...) or 'B' = date(...)) and uid=N. An empty array leaves
	 * the selection as (), which SQLite rejects; the exception is caught and reported and an empty
	 * list is returned.
	 */
	public static ArrayList<NoteCompat> findNotesOnDates(Context context, String[] dates) {
		ArrayList<NoteCompat> notes = new ArrayList<>();
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			String selection = "(";
			for (int i = 0; i < dates.length; i++) {
				selection += "'" + dates[i] + "' = date(note.date/1000,'unixepoch','localtime')";
				if (i != dates.length - 1) {
					selection += " or ";
				}
			}
			selection += ")";
			cursor = database.query("note", null, selection + " and uid="
                    + AppSettings.getCurrentUid(context), null, null, null, "date desc");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")),
							cursor.getLong(cursor.getColumnIndex("date")),
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false,
							cursor.getString(cursor.getColumnIndex("note")),
							cursor.getString(cursor.getColumnIndex("pill")),
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")),
							cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
					notes.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return notes;
	}

	/**
	 * Inserts a note row with the column mapping the readers expect; temp1 receives
	 * note.toExtraJson(), the text that the readers hand back to the NoteCompat constructor and
	 * that loadTemperatures passes to applyExtraJson. A second row with the same date and uid is
	 * not rejected here; hasNoteNear tests for an existing note on the same formatted day.
	 */
	public static boolean insertNote(Context context, NoteCompat note) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		long rowId = -1;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", note.getUid());
			values.put("date", note.getDate());
			values.put("intimate", note.isIntimate() ? 1 : 0);
			values.put("note", note.getNote());
			values.put("pill", note.getPill());
			values.put("temperature", note.getTemperature());
			values.put("weight", note.getWeight());
			values.put("symptoms", note.getSymptoms());
			values.put("moods", note.getMoods());
            values.put("temp1", note.toExtraJson());
			rowId = database.insert("note", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (rowId == -1) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}

	/**
	 * Rewrites the row keyed by the note's exact date and the current uid, also overwriting uid
	 * with note.getUid(). If several rows share that key they all receive the same values; if none
	 * does, the method returns false and nothing is marked changed.
	 */
	public static boolean updateNote(Context context, NoteCompat note) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		int count = 0;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", note.getUid());
			values.put("date", note.getDate());
			values.put("intimate", note.isIntimate() ? 1 : 0);
			values.put("note", note.getNote());
			values.put("pill", note.getPill());
			values.put("temperature", note.getTemperature());
			values.put("weight", note.getWeight());
			values.put("symptoms", note.getSymptoms());
			values.put("moods", note.getMoods());
			values.put("temp1", note.toExtraJson());
            count = database.update("note", values, "date=" + note.getDate() + " and uid="
                    + AppSettings.getCurrentUid(context), null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (count == 0) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}

	/**
	 * Deletes notes at exactly date for the current uid, the same key updateNote uses, so a note
	 * at that time stored under another uid is left alone.
	 */
	public static boolean deleteNote(Context context, long date) {

		SQLiteDatabase database = null;
		CalendarDbHelper calendarDbHelper = null;
		int count = 0;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			count = database.delete("note", "date=" + date + " and uid="
                    + AppSettings.getCurrentUid(context), null);

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (count == 0) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}

	}
	
	/**
	 * Tells whether the current uid already has a period starting on the same day as PeriodCompat.
	 * The SQL narrows candidates to starts strictly within one DAY_IN_MILLIS either side, then
	 * each candidate counts only if DateUtil.formatDate gives the same string for it and for the
	 * given start. Example: two starts 2 hours apart pass the window because 2 hours is under 24,
	 * but still need equal formatDate strings to return true.
	 */
	public static boolean hasPeriodNear(Context context, PeriodCompat PeriodCompat) {
		boolean result = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			cursor = database.query("period", null, "menses_start > " + (PeriodCompat.getMenses_start() - DateUtils.DAY_IN_MILLIS) + " and menses_start <  " + (PeriodCompat.getMenses_start() + DateUtils.DAY_IN_MILLIS) + " and uid=" + AppSettings.getCurrentUid(context), null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (DateUtil.formatDate(cursor.getLong(cursor.getColumnIndex("menses_start"))).equals(DateUtil.formatDate(PeriodCompat.getMenses_start()))) {
						result = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return result;
	}
	
	
	/**
	 * Applies the same two-step test as hasPeriodNear to note.date for the current uid: a strict
	 * one-day window in SQL, then equality of the DateUtil.formatDate strings. Returns false when
	 * nothing matches or the query fails.
	 */
	public static boolean hasNoteNear(Context context, NoteCompat note) {
		boolean result = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			cursor = database.query("note", null, "date > " + (note.getDate() - DateUtils.DAY_IN_MILLIS) + " and date <" + (note.getDate() + DateUtils.DAY_IN_MILLIS) + " and uid=" + AppSettings.getCurrentUid(context), null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (DateUtil.formatDate(cursor.getLong(cursor.getColumnIndex("date"))).equals(DateUtil.formatDate(note.getDate()))) {
						result = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return result;
	}
	/**
	 * Collects the current uid's notes with date from fromDate to toDate, both ends included by
	 * SQL BETWEEN, and keeps one note per DateUtil.formatDate key, namely the one whose date lies
	 * closest to DateUtil.parseDate of that key.
	 */
	public static LinkedHashMap<String, NoteCompat> loadNotesByDay(Context context, long fromDate, long toDate) {
		LinkedHashMap<String, NoteCompat> notes = new LinkedHashMap<>();
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			String limit = "";

			// The empty string named limit fills the orderBy slot of query, so no ordering is
			// requested and the map's key order follows the rows as SQLite returns them.
			cursor = database.query("note", null, "uid=" + AppSettings.getCurrentUid(context) + " and date between " + fromDate + " and " + toDate, null, null, null, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")), 
							cursor.getLong(cursor.getColumnIndex("date")), 
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false, 
							cursor.getString(cursor.getColumnIndex("note")), 
							cursor.getString(cursor.getColumnIndex("pill")), 
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")), 
							cursor.getString(cursor.getColumnIndex("moods")),
							cursor.getString(cursor.getColumnIndex("temp1")));
					String day = DateUtil.formatDate(note.getDate());
					long specificDate = DateUtil.parseDate(day);
					if (notes.containsKey(day)) {
						// A later note replaces the stored one only when strictly closer, so on a
						// tie the first one seen stays, and put on an existing key keeps that
						// key's original position in the LinkedHashMap. Example: with reference S,
						// a stored note at S+3h is replaced by one at S+1h but not by another at
						// S+3h.
						if (Math.abs(note.getDate() - specificDate) < Math.abs(notes.get(day).getDate() - specificDate)) {
							notes.put(day, note);
						}
					} else {
						notes.put(day, note);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return notes;
	}

    /**
     * Reads only date and temp1 for the current uid, rebuilds each NoteCompat from its temp1 JSON,
     * and keeps those whose getOvulationTest() is non-zero. When from and to are both 0, neither
     * the date range nor the non-empty temp1 condition is added, so every note of the user is
     * decoded; otherwise the range is inclusive at both ends.
     */
    public final synchronized ArrayList<NoteCompat> loadTemperatures(Context context, long from, long to) {
        ArrayList<NoteCompat> notes = new ArrayList<>();
        Cursor cursor = null;
        CalendarDbHelper calendarDbHelper = null;
        SQLiteDatabase database = null;
        try {
            calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getReadableDatabase();
            String where = "";

            // Only both values being 0 skips the filter; from=0 with to=5000 still gives date
            // between 0 and 5000.
            if (from != 0 || to != 0) {
                where = " and temp1 !=''" + " and date between " + from + " and " + to;
            }
            String limit = "";

            // The empty limit again fills the orderBy slot, so the notes come back in no requested
            // order.
            cursor = database.query("note", new String[]{"date", "temp1"}, "uid=" + AppSettings.getCurrentUid(context)
                    + where, null, null, null, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoteCompat note = new NoteCompat();
                    note.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    note.applyExtraJson(cursor.getString(cursor.getColumnIndex("temp1")));
                    if (note.getOvulationTest() != 0) {
                        notes.add(note);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showError(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (calendarDbHelper != null) {
                calendarDbHelper.close();
            }
        }
        return notes;
    }

	/**
	 * Stores setting in the user row of the current uid, in dbPath's file when given or the
	 * helper's database otherwise. The affected-row count is discarded and markDataChanged is not
	 * called, so the caller gets no signal of success. On failure with a non-empty dbPath and
	 * autoClear, the same update is retried once against the helper's database.
	 */
	public final void updateSetting(Context context, String setting, String dbPath, boolean autoClear) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {


			if (!dbPath.equals("")) {
				database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} else {
				calendarDbHelper = new CalendarDbHelper(context);
				database = calendarDbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("setting", setting);
			database.update("user", values, "uid=" + AppSettings.getCurrentUid(context), null);
			
		} catch (Exception e) {
			e.printStackTrace();
			if (dbPath.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else {
				if (autoClear) {
					updateSetting(context, setting, "", true);
				} 
			} 
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
	}

	/**
	 * Inserts a user row carrying every UserCompat field, including uid and the setting text;
	 * returns false and leaves the change flag alone when insert yields -1 or throws.
	 */
	public static boolean insertUser(Context context, UserCompat UserCompat) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		long rowId = -1;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("answer", UserCompat.getAnswer());
			values.put("email", UserCompat.getEmail());
			values.put("password", UserCompat.getPassword());
			values.put("question", UserCompat.getQuestion());
			values.put("username", UserCompat.getUsername());
			values.put("uid", UserCompat.getUid());
			values.put("setting", UserCompat.getSetting());
			rowId = database.insert("user", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (rowId == -1) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}
	}

	/**
	 * Applies caller-built ContentValues to rows whose uid equals the uid argument rather than the
	 * current uid. Unlike insert, SQLiteDatabase.update throws on an unknown column name, which is
	 * caught here and returns false.
	 */
	public static boolean updateUser(Context context, ContentValues values, int uid) {

		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		int count = 0;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			count = database.update("user", values, "uid=" + uid, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (count == 0) {
			return false;
		} else {
			AppSettings.markDataChanged(context, true);
			return true;
		}
	}

	/**
	 * Returns every user row from dbPath's file or the helper's database in the order SQLite
	 * yields, since the empty orderBy adds no ORDER BY. getColumnIndexOrThrow makes a file lacking
	 * any expected column throw, which for a non-empty dbPath with autoClear leads to the fallback
	 * read.
	 */
	public final ArrayList<UserCompat> loadUsers(Context context, String dbPath, boolean autoClear) {
		ArrayList<UserCompat> users = new ArrayList<>();
		

		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		SQLiteDatabase database = null;
		try {
			
			if (!dbPath.equals("")) {
				database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} else {
				calendarDbHelper = new CalendarDbHelper(context);
				database = calendarDbHelper.getWritableDatabase();
			}
			
			cursor = database.query("user", null , null, null, null, null, "");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserCompat user = new UserCompat(cursor.getInt(cursor.getColumnIndexOrThrow("uid")), 
							cursor.getString(cursor.getColumnIndexOrThrow("username")), 
							cursor.getString(cursor.getColumnIndexOrThrow("password")), 
							cursor.getString(cursor.getColumnIndexOrThrow("email")), 
							cursor.getString(cursor.getColumnIndexOrThrow("question")), 
							cursor.getString(cursor.getColumnIndexOrThrow("answer")), 
							cursor.getString(cursor.getColumnIndexOrThrow("setting")));
					users.add(user);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			if (dbPath.equals("")) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showError(e);
				}
			} else {
				if (autoClear) {
					users.clear();
					users.addAll(loadUsers(context, "", true));
				} 
			} 
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return users;
	}
	
	/**
	 * Looks up the user with the given uid in the helper's database; if several rows share that
	 * uid the last one read is returned, and null comes back when none exists or the query fails.
	 */
	public static UserCompat loadUser(Context context, int uid) {
		UserCompat UserCompat = null;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		CalendarDbHelper calendarDbHelper = null;

		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			cursor = database.query("user", null , "uid=" + uid, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserCompat = new UserCompat(cursor.getInt(cursor.getColumnIndexOrThrow("uid")), 
							cursor.getString(cursor.getColumnIndexOrThrow("username")), 
							cursor.getString(cursor.getColumnIndexOrThrow("password")), 
							cursor.getString(cursor.getColumnIndexOrThrow("email")), 
							cursor.getString(cursor.getColumnIndexOrThrow("question")), 
							cursor.getString(cursor.getColumnIndexOrThrow("answer")),
							cursor.getString(cursor.getColumnIndexOrThrow("setting")));

				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return UserCompat;
	}
	
	
	
	/**
	 * Replaces all periods, users and notes with the given lists, then clears the pill tables.
	 */
	public static boolean restoreAll(Context context, ArrayList<PeriodCompat> periods,
									 ArrayList<UserCompat> users, ArrayList<NoteCompat> notes,
									 boolean isUidCountError) {

		// result turns false only when the outer block throws; a single failing insert does not
		// change it, because SQLiteDatabase.insert returns -1 instead of throwing.
		boolean result = true;

		SQLiteDatabase database = null;
		SQLiteOpenHelper dbHelper = null;

		boolean databaseDeleted = false;

		try {

			// With isUidCountError the whole PC.db file is deleted first and the helper below
			// opens a newly created database, so the per-table deletes are skipped; if
			// deleteDatabase returns false, the tables are emptied one by one instead.
			if (isUidCountError) {
				databaseDeleted = context.deleteDatabase("PC.db");
			}

			dbHelper = new CalendarDbHelper(context);
			database = dbHelper.getWritableDatabase();
			ContentValues values;
			// All deletes and inserts on the calendar database run inside this one transaction,
			// which is marked successful only after all three tables have been written.
			database.beginTransaction();

			if (!databaseDeleted) {
				database.delete("period", null, null);
			}

			for (PeriodCompat period : periods) {
				values = new ContentValues();
				values.put("menses_start", period.getMenses_start());
				values.put("menses_length", period.getMensesLengthOrZero(true));
				values.put("period_length", period.getPeriod_length());
				values.put("uid", period.getUid());
				values.put("pregnancy", period.isPregnancy() ? 1 : 0);
				values.put("temp1", period.getPregnancyDate());
				database.insert("period", null, values);
				values.clear();
			}
			// The caller's lists are emptied once consumed, so after the call they no longer hold
			// the restored data.
			periods.clear();

			if (!databaseDeleted) {
				database.delete("user", null, null);
			}

			for (UserCompat user : users) {
				values = new ContentValues();
				values.put("uid", user.getUid());
				values.put("answer", user.getAnswer());
				values.put("email", user.getEmail());
				values.put("password", user.getPassword());
				values.put("question", user.getQuestion());
				values.put("setting", user.getSetting());
				values.put("username", user.getUsername());
				database.insert("user", null, values);
				values.clear();
			}
			users.clear();

			if (!databaseDeleted) {
				database.delete("note", null, null);
			}

			for (NoteCompat note : notes) {
				values = new ContentValues();
				values.put("uid", note.getUid());
				values.put("date", note.getDate());
				values.put("intimate", note.isIntimate() ? 1 : 0);
				values.put("note", note.getNote());
				values.put("pill", note.getPill());
				values.put("temperature", note.getTemperature());
				values.put("weight", note.getWeight());
				values.put("symptoms", note.getSymptoms());
				values.put("moods", note.getMoods());
				values.put("temp1", note.toExtraJson());
				database.insert("note", null, values);
				values.clear();
			}

			notes.clear();
			database.setTransactionSuccessful();
			database.endTransaction();

			// Closing and nulling here keeps the outer finally from closing the calendar
			// connection a second time and frees both variables for the pill database.
			if (database != null) {
				database.close();
				database = null;
			}

			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}

			// Reset so that the pill tables are emptied unless PC_PILL.db itself is deleted below.
			databaseDeleted = false;

			// Failures while clearing the pill tables are only reported, not returned
			try {

				if (isUidCountError) {
					databaseDeleted = context.deleteDatabase("PC_PILL.db");
				}
				// pill and pill_record are emptied in their own transaction through
				// PillDatabaseHelper; the calendar transaction has already ended by this point, so
				// a failure here does not touch the restored calendar rows.
				if (!databaseDeleted) {
					dbHelper = new PillDatabaseHelper(context);
					database = dbHelper.getWritableDatabase();
					database.beginTransaction();
					database.delete("pill", null, null);
					database.delete("pill_record", null, null);
					database.setTransactionSuccessful();
					database.endTransaction();
				}

			} catch (Exception e) {
				AnalyticsTracker.trackException(context, "restoreAll/1", e, false);
				e.printStackTrace();
			} catch (Error e) {
				AnalyticsTracker.trackException(context, "restoreAll/2", e, false);
				e.printStackTrace();
			} finally {

				if (database != null) {
					database.close();
					database = null;
				}

				if (dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
			result = false;
		} finally {

			if (database != null) {
				database.close();
			}

			if (dbHelper != null) {
				dbHelper.close();
			}
		}

		// Unlike the single-row writers, this method never calls AppSettings.markDataChanged.
		return result;
	}

	/**
	 * Removes the notes, periods and user row of the given uid in one transaction, in that order,
	 * and marks the data changed only when no exception occurred. Deleting no rows is not a
	 * failure and still returns true.
	 */
	public static boolean deleteUserData(Context context, int uid) {
		boolean result = true;
		SQLiteDatabase database = null;
		CalendarDbHelper calendarDbHelper = null;
		try {

            calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getWritableDatabase();
            database.beginTransaction();
            database.delete("note", "uid=" + uid, null);
            database.delete("period", "uid=" + uid, null);
            database.delete("user", "uid=" + uid, null);
            database.setTransactionSuccessful();
            database.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
			result = false;
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		if (result) {
            AppSettings.markDataChanged(context, true);
		}
		return result;
	}

    /**
     * Removes surplus user rows with uid 0 and keeps only the one the cursor yields last. The
     * first pass only reads and collects their _id values; the second opens a new writable
     * connection and deletes them one by one in a transaction. Example: three such rows with _id
     * 4, 7 and 9 in cursor order delete 4 and 7 and keep 9.
     */
    public static void deleteExtraUsers(Context context) {
        ArrayList<Integer> users = new ArrayList<>();
		Cursor cursor = null;
        SQLiteDatabase database = null;
        CalendarDbHelper calendarDbHelper = null;
        try {
            calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getReadableDatabase();
            // No orderBy is given, so which row counts as last depends on the order SQLite
            // returns.
            cursor = database.query("user", null , "uid=0", null, null, null, null);
            // With zero or one matching row the list stays empty and the second pass commits an
            // empty transaction.
            if (cursor != null && cursor.getCount() > 1) {
                while (cursor.moveToNext()) {
                    if (!cursor.isLast()) {
                        users.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showError(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (calendarDbHelper != null) {
                calendarDbHelper.close();
            }
        }

		// The helper and database variables are reassigned after the first finally closed them,
		// and the same cleanup repeats below.
		try {
			calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getWritableDatabase();
            database.beginTransaction();
            for (int user : users) {
                database.delete("user", "_id=?", new String[]{user + ""});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showError(e);
            }
        } finally {
            if (database != null) {
                database.close();
            }
            if (calendarDbHelper != null) {
                calendarDbHelper.close();
            }
        }
    }
	
	/**
	 * Returns {earliest, latest} over all periods' menses_start and all notes' date for every uid,
	 * with 0 meaning no value. Each aggregate query yields exactly one row; on an empty table min
	 * and max are NULL, which the cursor reads as 0.
	 */
	public static long[] getDateRange(Context context) {
		long[] dates = new long[2];
		SQLiteDatabase database = null;
        CalendarDbHelper calendarDbHelper = null;

		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getWritableDatabase();
			// Both reads run inside one transaction, which Android begins in exclusive mode by
			// default, so no other connection can write between them.
			database.beginTransaction();
			Cursor cursor =  database.query("period", new String[] {"min(menses_start)","max(menses_start)"}, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					dates[0] = cursor.getLong(0);
					dates[1] = cursor.getLong(1);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			cursor =  database.query("note", new String[] {"min(date)","max(date)"}, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					long min = cursor.getLong(0);
					long max = cursor.getLong(1);
					// Note values replace the period bounds only when they widen them or the
					// period side is 0. Example: periods give {1000, 5000} and notes give {800,
					// 4000}, so the result is {800, 5000}; with no notes both read 0 and {1000,
					// 5000} stays; with no periods the note bounds are taken as they are.
					if (dates[0] == 0 || (min !=0 && min < dates[0])) {
						dates[0] = min;
					}
					if (dates[1] == 0 || max > dates[1]) {
						dates[1] = max;
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		// If a query throws, the array holds whatever was filled in before the failure, possibly
		// {0, 0}.
		return dates;
		
	}
	
	
	// Returns true unless both the period and the note tables are empty
	public static boolean isDatabaseEmpty(Context context) {
		// result starts and stays true on an exception, so a database that cannot be read is
		// reported the same way as one holding data.
		boolean result = true;
		Cursor cursor = null;
		SQLiteDatabase database = null;
		CalendarDbHelper calendarDbHelper = null;
		try {
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();
			// Whole rows are fetched only to read getCount, for all uids; the note table is
			// queried only when the period table has no rows.
			cursor = database.query("period", null, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() == 0) {
				cursor.close();
				cursor = database.query("note", null, null, null, null, null, null, null);
				if (cursor != null && cursor.getCount() == 0) {
					result = false;
				} else {
					result = true;
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				result = true;
			}
			
				
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return result;
	}
	/**
	 * Searches the current uid's notes one page at a time. The key matches note or pill text as
	 * typed, lower-cased and upper-cased; in addition, when the key is a substring of a localized
	 * label for ovulation tests, results, pills, notes, moods or symptoms, or of a mood or symptom
	 * name, rows carrying that kind of data are included too. Each matching note then gets a type
	 * from the period data, as in loadHistory.
	 */
	public static ArrayList<NoteCompat> searchNotes(Context context, String key, int page) {
		ArrayList<NoteCompat> notes = new ArrayList<>();
		Cursor cursor = null;
        SQLiteDatabase database = null;
        CalendarDbHelper calendarDbHelper = null;
        try {
            calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getReadableDatabase();
            StringBuffer whereBs = new StringBuffer();
            whereBs.append("uid="
                    + AppSettings.getCurrentUid(context)
                    + " and (" +
                    "note like ? escape '/' or note like ? escape '/' or note like ? escape '/' " +
                    "or pill like ? escape '/' or pill like ? escape '/' or pill like ? escape '/'");
            // The six arguments fill the six placeholders in order, three variants for note and
            // three for pill; % and _ inside key keep their LIKE meaning, and the escape character
            // / takes effect only where the key itself contains it.
            String[] selectionArgs = new String[]{
                    "%" + key + "%", "%" + key.toLowerCase() + "%", "%" + key.toUpperCase() + "%",
                    "%" + key + "%", "%" + key.toLowerCase() + "%", "%" + key.toUpperCase() + "%"};

            // Example: key "Ov" adds a label's condition when that label's lower-cased, trimmed
            // text contains "ov"; an empty key is contained in every label, so every optional
            // condition is added.
            String lowerKey = key.toLowerCase();

            String ovulationTest = context.getResources().getString(R.string.notelist_ovulation_test).toLowerCase().trim();
            if (ovulationTest.contains(lowerKey)) {
                // These conditions search the raw JSON text in temp1 for the key ovulation_test
                // and, in the two checks below, for the values 1 and -1 right after it.
                whereBs.append(" or temp1 like '%ovulation_test%'");
            }

            String hasResult = context.getResources().getString(R.string.result_position).toLowerCase().trim();
            if (hasResult.contains(lowerKey)) {
                whereBs.append(" or temp1 like '%ovulation_test\":1%'");
            }

            String noResult = context.getResources().getString(R.string.result_negative).toLowerCase().trim();
            if (noResult.contains(lowerKey)) {
                whereBs.append(" or temp1 like '%ovulation_test\":-1%'");
            }

            String pill = context.getResources().getString(R.string.notelist_pill).toLowerCase().trim();
            if (pill.contains(lowerKey)) {
				whereBs.append(" or pill <> ''");
			}
			String noteLabel = context.getResources().getString(R.string.notelist_note).toLowerCase().trim();
			if (noteLabel.contains(lowerKey)) {
				whereBs.append(" or note <> ''");
			}
			String moods = context.getResources().getString(R.string.notelist_mood).toLowerCase().trim();
			if (moods.contains(lowerKey)) {
				whereBs.append(" or (moods <> '' and moods <> '#')");
			}
			LinkedHashMap<Integer, String> moodMaps = DateUtil.getMoods(context);
			for (Integer ids : moodMaps.keySet()) {
				String moodName = moodMaps.get(ids).toLowerCase().trim();
				if (moodName.contains(lowerKey)) {
					// A mood id may sit after a comma, after a leading #, or at the very start of
					// moods, and is always followed by a comma; for id 5 the patterns are ",5,"
					// anywhere, "#5," at the start, or "5," at the start.
					whereBs.append(" or moods like '%," + ids + ",%' or moods like '#" + ids + ",%' or moods like '" + ids + ",%'");
				}
			}
			String symptoms = context.getResources().getString(R.string.notelist_symptom).toLowerCase().trim();
			if (symptoms.contains(lowerKey)) {
				whereBs.append(" or symptoms <> ''");
			}

			LinkedHashMap<Integer, String> symptomMaps = DateUtil.getSymptoms(context);
			for (Integer ids : symptomMaps.keySet()) {
				String symptomName = symptomMaps.get(ids).toLowerCase().trim();
				if (symptomName.contains(lowerKey)) {
					// A symptom id is matched after a # anywhere or at the start of symptoms,
					// followed by a colon, so id 3 matches "#3:" or a leading "3:".
					whereBs.append(" or symptoms like '%#" + ids + ":%' or symptoms like '" + ids + ":%'");
				}
			}

			
			whereBs.append(")");
			
			System.out.println(whereBs.toString());

			// Paging takes 13 rows from offset (page - 1) * 12, so page 1 reads rows 0 to 12 and
			// page 2 rows 12 to 24, and consecutive pages share one row; page must be at least 1
			// for a non-negative offset.
			cursor = database.query("note", null , whereBs.toString(), selectionArgs, null, null, "date desc limit " + ((page - 1) * 12) + ",13");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")), 
							cursor.getLong(cursor.getColumnIndex("date")), 
							cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false, 
							cursor.getString(cursor.getColumnIndex("note")), 
							cursor.getString(cursor.getColumnIndex("pill")), 
							cursor.getDouble(cursor.getColumnIndex("temperature")),
							cursor.getDouble(cursor.getColumnIndex("weight")),
							cursor.getString(cursor.getColumnIndex("symptoms")), 
							cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
					notes.add(note);
				}
			}

			if (notes.size() > 0) {
				// The notes are newest first here, so the last and first entries give the older
				// and newer ends of the range passed to DateUtil.getPeriodsBetween.
				ArrayList<PeriodCompat> periods = DateUtil.getPeriodsBetween(
                        notes.get(notes.size() - 1).getDate(), notes.get(0).getDate());
				for (NoteCompat note : notes) {
					// Only notes with a type below 3 are reclassified. A note inside a period,
					// from menses_start through menses_start plus the absolute menses length in
					// days with both ends included, gets type 1.
					if (note.getType() < 3) {
						boolean isPeriod = false;
						for (int i = 0; i < periods.size(); i++) {
							long fromDate = periods.get(i).getMenses_start();
							long toDate = periods.get(i).getMenses_start() + Math.abs(periods.get(i).getMensesLengthOrZero(true)) * 86400000;
							if (note.getDate() >= fromDate && note.getDate() <= toDate) {
								isPeriod = true;
								note.setType(1);
								break;
							}
						}
						// Type 2 needs AppSettings.periods to be non-empty; its first entry gives
						// the start, normalized through formatDate and parseDate, and the
						// period_length that sets the step between cycles.
						if (!isPeriod && AppSettings.periods.size() > 0) {
							long newestPeriodStart =  DateUtil.parseDate(DateUtil.formatDate(AppSettings.periods.get(0).getMenses_start()));
							long duration = AppSettings.periods.get(0).getPeriod_length() * DateUtils.DAY_IN_MILLIS;
							int lag = DateUtil.getLutealLength(context) + 1;
							if (duration > 0 && note.getDate() >= newestPeriodStart + duration) {
								// min is the latest whole step at or before the note, and the note
								// gets type 2 if it lies within lag days after min. Example: step
								// 28 days, lag 15, note 60 days after the start: 60 / 28 is 2 by
								// integer division, min is start plus 56 days, max is start plus
								// 71 days, and 60 < 71 gives type 2. Notes earlier than start plus
								// one step are never marked.
								long min = newestPeriodStart + duration * ((note.getDate() - newestPeriodStart) / duration); 
								long max = min + lag * 86400000;
								if (note.getDate() < max) {
									note.setType(2);
								}
							}
						}
					}
				}
			}
			
				
		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		
		return notes;
	}

	/**
	 * Opens the helper's database readable and then writable, closing each at once, to test
	 * whether the file can be opened. Only exceptions whose message contains "unable to open
	 * database file" or "Could not open database" make it return false; any other exception is
	 * printed and still yields true, and no error is shown to the user.
	 */
	public static boolean checkDatabase(Context context) {
		boolean result  = true;
		CalendarDbHelper helper = null;
		SQLiteDatabase database = null;
		SQLiteDatabase writableDatabase = null;
		try {
			helper = new CalendarDbHelper(context);
			database = helper.getReadableDatabase();
			if (database != null) {
				database.close();
				database = null;
			}
			database = helper.getWritableDatabase();
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Appending "" turns a null message into the text "null", so the contains checks never
			// throw.
			String errMsg = e.getMessage() + "";
			if (errMsg.contains("unable to open database file") || errMsg.contains("Could not open database")) {
				result = false;
				if (database != null) {
					database.close();
					database = null;
				}
				if (writableDatabase != null) {
					writableDatabase.close();
					writableDatabase = null;
				}
				if (helper != null) {
					helper.close();
					helper = null;
				}
			}
		} finally {
			if (database != null) {
				database.close();
				database = null;
			}
			if (writableDatabase != null) {
				writableDatabase.close();
				writableDatabase = null;
			}

			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return result;
	}

    /**
     * True when the period table holds any row for any uid; false when it is empty or the query
     * fails.
     */
    public static boolean hasPeriods(Context context) {
        boolean result = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        CalendarDbHelper calendarDbHelper = null;
        try {
            calendarDbHelper = new CalendarDbHelper(context);
            database = calendarDbHelper.getReadableDatabase();
            cursor = database.query("period", null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showError(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (calendarDbHelper != null) {
                calendarDbHelper.close();
            }
        }
        return result;
    }

	/**
	 * Builds one page of the history list for the current uid. A distinct union of content-bearing
	 * note dates and period start times, newest first, is paged like searchNotes; the page's
	 * newest and oldest times then bound two more queries, turning period starts into placeholder
	 * notes and letting the real notes in that window replace any placeholder at the same exact
	 * time. The list is then sorted with NoteDateComparator and typed as in searchNotes; this is
	 * an instance method because the comparator takes this DAO.
	 */
	public final ArrayList<NoteCompat> loadHistory(Context context, int page) {
		ArrayList<NoteCompat> notes = new ArrayList<>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		CalendarDbHelper calendarDbHelper = null;
		try {
			String keyword = "uid=";
			// A note counts as history only when it has note, pill, symptom or mood text, an
			// ovulation test in temp1, or intimate = 1; empty notes are left out both from the
			// paging query and from the window query below.
			keyword += AppSettings.getCurrentUid(context) + " and (note <> '' or pill <> '' or temp1 like '%ovulation_test%' or symptoms <> '' or moods <> '' or intimate = 1)";
			calendarDbHelper = new CalendarDbHelper(context);
			database = calendarDbHelper.getReadableDatabase();

			// distinct = true collapses equal times, so a note and a period at the same
			// millisecond take a single row of the page.
			cursor =  database.query(
                    true,
                    "(select date as 'time' from note where " + keyword +
                            " union all select menses_start as 'time' from period where uid = "
                            + AppSettings.getCurrentUid(context) + ")",
                    null, null, null, null, null, "time desc",
                    ((page - 1) * 12) + "," + 13);
			ArrayList<Long> times = new ArrayList<>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					times.add(cursor.getLong(cursor.getColumnIndex("time")));
				}
				cursor.close();
				cursor = null;


			}
			// An empty page skips everything below and returns an empty list.
			if (times.size() > 0) {
				long newestTime = times.get(0);
				long oldestTime = times.get(times.size() - 1);
				cursor =  database.query("period", new String[]{"menses_start", "uid"},
                        "uid=" + AppSettings.getCurrentUid(context) +
                                " and menses_start >= " + oldestTime + " and menses_start <= "
                                + newestTime , null, null, null, "menses_start desc");

				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Placeholders carry only uid and start time, with intimate false, empty
						// texts and zero values, and are marked through markSynced.
						NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")),
								cursor.getLong(cursor.getColumnIndex("menses_start")), false, "", "", 0.0, 0.0,
								"", "", "");
						note.markSynced();
						notes.add(note);
					}
					cursor.close();
					cursor = null;
				}

				cursor =  database.query("note", null, keyword + " and date >= " + oldestTime + " and date <= "+ newestTime, null, null, null, "date desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						long dateAdd = cursor.getLong(cursor.getColumnIndex("date"));
						NoteCompat noteAdd = null;
						// The first entry with the same date is removed before the note is added,
						// whether it is a placeholder or an earlier note; only one entry is
						// removed per row read.
						for (NoteCompat note : notes) {
							if (note.getDate() == dateAdd) {
								noteAdd = note;
								break;
							}
						}
						if (noteAdd != null) {
							notes.remove(noteAdd);
						}
						notes.add(new NoteCompat(cursor.getInt(cursor.getColumnIndex("uid")), 
								dateAdd, 
								cursor.getInt(cursor.getColumnIndex("intimate")) == 1, 
								cursor.getString(cursor.getColumnIndex("note")), 
								cursor.getString(cursor.getColumnIndex("pill")), 
								cursor.getDouble(cursor.getColumnIndex("temperature")),
								cursor.getDouble(cursor.getColumnIndex("weight")),
								cursor.getString(cursor.getColumnIndex("symptoms")), 
								cursor.getString(cursor.getColumnIndex("moods")),
                                cursor.getString(cursor.getColumnIndex("temp1"))));
					}
				}
				Collections.sort(notes, new NoteDateComparator(this));


				// The range for getPeriodsBetween comes from the last and first entries after
				// sorting, so it depends on the order NoteDateComparator produces.
				ArrayList<PeriodCompat> periods = DateUtil.getPeriodsBetween(
                        notes.get(notes.size() - 1).getDate(), notes.get(0).getDate());
				for (NoteCompat note : notes) {
					// The same type rules as in searchNotes apply: type 1 inside a period returned
					// by getPeriodsBetween, otherwise type 2 within lag days after the latest
					// cycle step counted from the first entry of AppSettings.periods.
					if (note.getType() < 3) {
						boolean isPeriod = false;
						for (int i = 0; i < periods.size(); i++) {
							long fromDate = periods.get(i).getMenses_start();
							long toDate = periods.get(i).getMenses_start() + Math.abs(periods.get(i).getMensesLengthOrZero(true)) * 86400000;
							if (note.getDate() >= fromDate && note.getDate() <= toDate) {
								isPeriod = true;
								note.setType(1);
								break;
							}
						}

						if (!isPeriod && AppSettings.periods.size() > 0) {
							long newestPeriodStart =  DateUtil.parseDate(DateUtil.formatDate(AppSettings.periods.get(0).getMenses_start()));
							long duration = AppSettings.periods.get(0).getPeriod_length() * DateUtils.DAY_IN_MILLIS;
							int lag = DateUtil.getLutealLength(context) + 1;
							if (duration > 0 && note.getDate() >= newestPeriodStart + duration) {
								long min = newestPeriodStart + duration * ((note.getDate() - newestPeriodStart) / duration);
                                long max = min + lag * 86400000;
								if (note.getDate() < max) {
									note.setType(2);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (context instanceof BaseActivity) {
				((BaseActivity) context).showError(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
			if (calendarDbHelper != null) {
				calendarDbHelper.close();
			}
		}
		return notes;
	}
}
