/*
 * A SQLiteOpenHelper that runs the CREATE statement its caller passes in when the database file is
 * first created, at version 1. onUpgrade leaves existing tables as they are.
 */
package com.rennovia.taixinyi.ui.discover.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private final String sql;
    private  static Integer version = 1;


    public MySQLiteOpenHelper(Context context, String name, String sql) {
        super(context, name, null, version);
        this.sql = sql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
