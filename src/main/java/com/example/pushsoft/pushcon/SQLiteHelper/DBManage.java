/*
 * Reads and writes the user table through DBHelper, opening a writable database at the start of
 * each call and closing it at the end. Databaseconn and releaseconn share the one database field,
 * so when update(String,...) calls updayeBySql, the inner release closes the connection and nulls
 * the field, and the outer release then does nothing. Queries load their rows before the close so
 * the returned Cursor can still be read.
 */
package com.example.pushsoft.pushcon.SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManage {

    private DBHelper dbHelper;
    private SQLiteDatabase database;

    public DBManage(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns true only if execSQL throws nothing; a null bindArgs selects the no-argument form.
     * Any exception is printed and gives false, and the connection is released either way.
     */
    public boolean updayeBySql(String sql, Object[] bindArgs) {
        boolean f = false;
        Databaseconn();
        try {
            if (bindArgs == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, bindArgs);
            }
            f = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseconn();
        return f;
    }

    public Cursor Query(String sql, String[] selecction) {
        Databaseconn();
        Cursor result = database.rawQuery(sql, selecction);
        // Stepping through every row makes the cursor read them all now; an empty result skips the
        // loop.
        if (result.moveToFirst()) {
            while (result.moveToNext()) {
                ;
            }
        }
        result.moveToPosition(-1);  // the rows stay read in; the caller starts before the first
        releaseconn();
        return result;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Databaseconn();
        String sql = "DROP TABLE IF EXISTS user";
        database.execSQL(sql);
        dbHelper.onCreate(database);
        releaseconn();
    }

    /**
     * 插入一条数据
     */
    public boolean insert(String  name, String pass, String islogin) {
        Databaseconn();
        ContentValues cv = new ContentValues();
        cv.put("userName", name);
        cv.put("pass", pass);
        cv.put("isLogin", islogin);

        // insert returns the new row id, or -1 on error, so any positive id counts as success.
        boolean b = database.insert("user", null, cv) > 0;
        releaseconn();
        return b;
    }


    /**
     * 修改一条数据
     */
    public boolean update(int id, String UserName, String Pass, String IsLogin) {
        Databaseconn();
        String where = "user_id = ?";
        String[] whereValue = {Integer.toString(id)};

        ContentValues cv = new ContentValues();
        cv.put("userName", UserName);
        cv.put("pass", Pass);
        cv.put("isLogin", IsLogin);
        // A user_id with no matching row changes nothing and gives false.
        boolean b = database.update("user", cv, where, whereValue) > 0;
        releaseconn();
        return b;
    }

    /**
     * 删除一条数据
     */
    public boolean delete(int id) {
        Databaseconn();
        String where = "user_id = ?";
        String[] whereValue = {Integer.toString(id)};
        boolean b = database.delete("user", where, whereValue) > 0;
        releaseconn();
        return b;
    }

    /**
     * 删除全部数据
     */
    public boolean deleteall() {
        Databaseconn();
        // An empty table returns 0 rows deleted, so false.
        boolean b = database.delete("user", null, null) > 0;
        releaseconn();
        return b;
    }


    /**
     * 修改用户记录
     */
    public void update(String id, String name, String pass, String islogin) {
        Databaseconn();
        String sql = "update user set userName=?,pass=?,isLogin=? where user_id=?";
        // Order matches the placeholders: name, pass, isLogin, then user_id; the result of
        // updayeBySql is dropped.
        Object[] bindArgs = {name, pass, islogin, id};
        updayeBySql(sql, bindArgs);
        releaseconn();
    }

    /**
     * 删除全部用户记录
     */
    public void delete() {
        Databaseconn();
        String sql = "delete from user";
        updayeBySql(sql, null);
        releaseconn();
    }


    /**
     * 查询用户记录
     */
    public void select(String id) {
        Databaseconn();
        String sql = "select userName,pass,isLogin from user";
        Cursor cur = Query(sql, null);
        cur.close();
        releaseconn();
    }

    /**
     * 查询用户记录
     */
    public Cursor select() {
        Databaseconn();
        Cursor cur = database.query("user", null, null, null, null, null, null);
        cur.getCount();     // reads the rows in before the database closes
        releaseconn();
        return cur;
    }
    /**
     * 查询用户记录
     */
    public Cursor Query(String[] selecction) {
        Databaseconn();
        Cursor cur = null;
        String sql = "select * from user";
        cur = database.rawQuery(sql, selecction);
        Databaseconn();
        return cur;
    }


    /**
     * Opens a connection only when none is held; getWritableDatabase may create or upgrade the
     * file through DBHelper.
     */
    public void Databaseconn() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void releaseconn() {
        if (database != null) {
            database.close();
            // Clearing the field lets the next Databaseconn reopen and makes a second release do
            // nothing.
            database = null;
        }
    }
}
