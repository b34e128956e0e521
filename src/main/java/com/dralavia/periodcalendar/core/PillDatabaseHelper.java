/*
 * Creates the PC_PILL.db schema on first open: a pill table whose columns PillStore maps
 * one-to-one, and a pill_record table of dated entries per pill.
 */
package com.dralavia.periodcalendar.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * PC_PILL.db: the pills of every user (pill) and the pill records that a restore clears
 * (pill_record).
 */
public final class PillDatabaseHelper extends SQLiteOpenHelper {

    public PillDatabaseHelper(Context context) {
        // Version 1 with the default cursor factory; raising the version number would make
        // SQLiteOpenHelper call onUpgrade.
        super(context, "PC_PILL.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pill (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, name TEXT,"
                + " classify INTEGER, date INTEGER, memo TEXT, pill_extension_json TEXT,"
                + " notification_switch INTEGER, start_date INTEGER, end_date INTEGER, pill_type INTEGER,"
                + " pill_type_json TEXT)");
        // pill_id holds a pill._id by value only; no foreign key ties the two tables.
        db.execSQL("CREATE TABLE pill_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, pill_id INTEGER, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
