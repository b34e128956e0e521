package com.dralavia.periodcalendar.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * PC.db: periods, day notes and users. Dates are milliseconds; period_length is the cycle length,
 * menses_length the menses days after the first (negative while no end is entered), temp1 of a
 * period its pregnancy date and of a note its extra JSON.
 */
public final class CalendarDbHelper extends SQLiteOpenHelper {

    public CalendarDbHelper(Context context) {
        // No unique constraint guards menses_start or a note's date. DateUtil keeps one period per
        // start and one note per day by looking for an existing row before it inserts.
        super(context, "PC.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE period (_id INTEGER PRIMARY KEY AUTOINCREMENT, menses_start INTEGER,"
                + " menses_length INTEGER, period_length INTEGER, uid INTEGER, pregnancy INTEGER, temp1 INTEGER)");
        // The chart series treat a temperature or weight of 0 or less as no reading for that day.
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, date INTEGER,"
                + " intimate INTEGER, note TEXT, pill TEXT, temperature REAL, weight REAL, symptoms TEXT,"
                + " moods TEXT, temp1 TEXT)");
        // Rows are looked up by uid rather than _id. needsSync adds a row with empty strings for a
        // uid that has none.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, username TEXT,"
                + " password TEXT, email TEXT, question TEXT, answer TEXT, setting TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
