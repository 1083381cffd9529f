/*
 * Keeps search-history strings in a local SQLite table named records and answers substring
 * searches over them, newest first. Each method gets a database from the shared helper and runs
 * one statement; the write methods close the database afterwards. The db field is reassigned on
 * every call, so it holds only the handle opened last. saveData moves a name that is already
 * stored to the front by deleting its row and inserting it again.
 */
package com.rennovia.taixinyi.ui.discover.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchSQ {
    private MySQLiteOpenHelper helper;
    private SQLiteDatabase db;
    private final String dbName = "history.db";
    /**
     * The autoincrement id records insertion order, and the queries sort on it in descending order
     * so the latest search comes first.
     */
    private final String sql = "create table records(id integer primary key autoincrement," +
            "name varchar(200))";

    public HistorySearchSQ(Context ctx) {
        helper = new MySQLiteOpenHelper(ctx, dbName, sql);
    }

    /**
     * 删除数据
     */
    public void deleteData() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    public int countData(String keyword) {
        db = helper.getReadableDatabase();
        String sql = "select id as _id,name from records where name like ? order by id desc ";
        // keyword is wrapped in % so any name containing it matches. For example, "ab" becomes
        // "%ab%".
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyword + "%"});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 判断是否历史中已经添加了
     */
    public void saveData(String name) {
        if (!hasData(name)) {
            if (name != null) insertData(name);
        } else {
            // Reinserting gives the row a new, higher id. For example, saving "ab" again after
            // "cd" makes "ab" the first result of queryData.
            deletehistoryData(name);
            insertData(name);
        }
    }

    /**
     * 删除该部分的数据
     */

    public void deletehistoryData(String name) {
        db = helper.getWritableDatabase();
        // Removes every row whose name equals the argument exactly, not rows that only contain it.
        db.execSQL("delete from records where name =?", new Object[]{name});
        db.close();
    }

    /**
     * 插入一条数据
     */
    public void insertData(String name) {
        if (name != null) {
            db = helper.getWritableDatabase();
            db.execSQL("insert into records(name) values(?)", new Object[]{name});
            db.close();
        }
    }

    /**
     * 查找是否有这条记录
     */
    public boolean hasData(String name) {
        //从Sqlite中查询数据
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name from records where name =?", new String[]{name});
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }


    /**
     * 模糊查询数据，并且按照时间降序
     */

    List<String> list = new ArrayList<>();

    /**
     * The same list field is cleared and refilled on each call, so a list returned earlier changes
     * after the next query. Returns null rather than an empty list when nothing matches.
     */
    public List<String> queryData(String keyword) {
        db = helper.getReadableDatabase();
        String sql = "select id as _id,name from records where name like ? order by id desc ";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyword + "%"});
        int count = cursor.getCount();
        list.clear();
        while (cursor.moveToNext()) {
            // Column 1 is name, because the select lists _id first.
            list.add(cursor.getString(1));
        }
        cursor.close();
        if (count != 0) {
            return list;
        }
        return null;
    }
}
