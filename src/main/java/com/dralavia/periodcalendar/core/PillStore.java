/*
 * Reads and writes rows of the pill table, opening a fresh PillDatabaseHelper on each call and
 * closing it before returning. Every read goes through query, which maps each row to a Pill column
 * by column; writes go through toValues, the inverse mapping. Two of the read methods can retry a
 * failed query once. cancelRing chains getPill and savePill into a read-modify-write of one row.
 */
package com.dralavia.periodcalendar.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.periodcalendar.pill.Pill;

import java.util.ArrayList;

/**
 * The pills of PC_PILL.db (AppSettings.pillStore).
 */
public final class PillStore {

    /**
     * Leaves out _id, so insert lets AUTOINCREMENT choose it and update never changes a row's id.
     */
    private static ContentValues toValues(Pill pill) {
        ContentValues values = new ContentValues();
        values.put("uid", pill.getUserId());
        values.put("name", pill.getName());
        values.put("classify", pill.getClassify());
        values.put("date", pill.getDate());
        values.put("memo", pill.getMemo());
        values.put("pill_extension_json", pill.getPillExtensionJson());
        values.put("notification_switch", pill.getNotificationSwitch());
        values.put("start_date", pill.getStartDate());
        values.put("end_date", pill.getEndDate());
        values.put("pill_type", pill.getPillType());
        values.put("pill_type_json", pill.getPillTypeJson());
        return values;
    }

    /**
     * A null selection and args read every row; results are ordered by ascending _id, which
     * follows insertion order.
     */
    private static ArrayList<Pill> query(Context context, String selection, String[] args) {
        ArrayList<Pill> pills = new ArrayList<>();
        PillDatabaseHelper helper = new PillDatabaseHelper(context);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = helper.getReadableDatabase();
            cursor = database.query("pill", null, selection, args, null, null, "_id");
            while (cursor.moveToNext()) {
                Pill pill = new Pill();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // which aborts the whole read.
                pill.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                pill.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
                pill.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                pill.setClassify(cursor.getInt(cursor.getColumnIndexOrThrow("classify")));
                pill.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                pill.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                pill.setPillExtensionJson(cursor.getString(cursor.getColumnIndexOrThrow("pill_extension_json")));
                pill.setNotificationSwitch(cursor.getInt(cursor.getColumnIndexOrThrow("notification_switch")));
                pill.setStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")));
                pill.setEndDate(cursor.getLong(cursor.getColumnIndexOrThrow("end_date")));
                pill.setPillType(cursor.getInt(cursor.getColumnIndexOrThrow("pill_type")));
                pill.setPillTypeJson(cursor.getString(cursor.getColumnIndexOrThrow("pill_type_json")));
                pills.add(pill);
            }
        } finally {
            // Runs even when the read throws, so the cursor, database and helper are released on
            // every path; the null checks cover a failure before they were opened.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            helper.close();
        }
        return pills;
    }

    /** The user's pills, oldest first. */
    public static ArrayList<Pill> loadPills(Context context, int uid) {
        // The uid is bound as text; the INTEGER affinity of the uid column makes the comparison
        // numeric.
        return query(context, "uid=?", new String[]{String.valueOf(uid)});
    }

    /** Every user's pills, for a backup; with {@code retry} a failed read is tried once more. */
    public static ArrayList<Pill> loadPills(Context context, boolean retry) {
        // At most two attempts are made: a second RuntimeException propagates to the caller.
        try {
            return query(context, null, null);
        } catch (RuntimeException e) {
            if (!retry) {
                throw e;
            }
            return query(context, null, null);
        }
    }

    /** The pill with that row id, or null; with {@code retry} a failed read is tried once more. */
    public static Pill getPill(Context context, long rowId, boolean retry) {
        ArrayList<Pill> pills;
        try {
            pills = query(context, "_id=?", new String[]{String.valueOf(rowId)});
        } catch (RuntimeException e) {
            if (!retry) {
                throw e;
            }
            pills = query(context, "_id=?", new String[]{String.valueOf(rowId)});
        }
        // _id is the primary key, so at most one row matches.
        return pills.isEmpty() ? null : pills.get(0);
    }

    /** Returns the new row id, -1 on failure. */
    public static long insertPill(Context context, Pill pill) {
        PillDatabaseHelper helper = new PillDatabaseHelper(context);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            // SQLiteDatabase.insert returns -1 instead of throwing when the row can't be written.
            long rowId = database.insert("pill", null, toValues(pill));
            database.close();
            return rowId;
        } finally {
            // Closed in finally, so the helper is released even if opening the database throws.
            helper.close();
        }
    }

    /** Writes the pill, its reminder schedule and sound included, over its row. */
    public static boolean savePill(Context context, Pill pill) {
        PillDatabaseHelper helper = new PillDatabaseHelper(context);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            // Matches by the pill's row id; a pill that was never inserted, or whose row was
            // removed, updates zero rows and yields false.
            int count = database.update("pill", toValues(pill), "_id=?", new String[]{String.valueOf(pill.getRowId())});
            database.close();
            return count > 0;
        } finally {
            helper.close();
        }
    }

    public static boolean removePill(Context context, long rowId) {
        PillDatabaseHelper helper = new PillDatabaseHelper(context);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            int count = database.delete("pill", "_id=?", new String[]{String.valueOf(rowId)});
            database.close();
            // False when no row had that id, for example on a second removal of the same pill.
            return count > 0;
        } finally {
            helper.close();
        }
    }

    /** Turns the ring's reminder off. */
    public static boolean cancelRing(Context context, long rowId) {
        // There is no retry here, so a failed read throws out of cancelRing; a missing row returns
        // false before anything is written.
        Pill pill = getPill(context, rowId, false);
        if (pill == null) {
            return false;
        }
        pill.setNotificationSwitch(0);
        // Rewrites every column with the values just read, so only notification_switch changes.
        return savePill(context, pill);
    }
}
